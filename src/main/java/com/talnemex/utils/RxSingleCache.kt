/*
 * Keeps the loaded value, its load time and the Single of a running load, and reads and changes
 * them only under the instance lock.
 */
package com.talnemex.utils

import rx.Single

/**
 * Loads a value once and hands it to every caller until it expires or is cleared. With
 * [waitForUrgent], callers that come during a load share it instead of starting their own. A
 * failed load is not kept.
 */
class RxSingleCache<T>(
    private val waitForUrgent: Boolean = false,
    private val expirationMills: Long = Long.MAX_VALUE,
    private val onCacheCleared: () -> Unit = {},
    private val load: () -> Single<T>
) {
    private var value: T? = null
    private var loadedAt: Long? = null
    private var loading: Single<T>? = null

    fun get(): Single<T> = Single.defer { current() }

    @Synchronized
    private fun current(): Single<T> {
        val time = loadedAt
        @Suppress("UNCHECKED_CAST")
        if (time != null && System.currentTimeMillis() - time < expirationMills) return Single.just(value as T)
        loading?.takeIf { waitForUrgent }?.let { return it }
        lateinit var started: Single<T>
        // The callbacks refer to started, which is assigned before anyone can subscribe. The cache
        // operator runs load once and replays its result to every subscriber.
        started = load()
            .doOnSuccess { stored(started, it) }
            .doOnError { failed(started) }
            .toObservable().cacheWithInitialCapacity(1).toSingle()
        loading = started
        return started
    }

    @Synchronized
    private fun stored(load: Single<T>, loaded: T) {
        // Only the newest load may store its result or clear the loading slot; after clear, or
        // once a later load has replaced it, its result is dropped.
        if (loading === load) {
            value = loaded
            loadedAt = System.currentTimeMillis()
            loading = null
        }
    }

    @Synchronized
    private fun failed(load: Single<T>) {
        if (loading === load) loading = null
    }

    @Synchronized
    fun clear() {
        value = null
        loadedAt = null
        loading = null
        onCacheCleared()
    }
}
