/*
 * Turns a suspending producer block into an RxJava 1 Observable. Each subscription merges scope
 * with the given context and starts a fresh coroutine bound to that subscriber's emitter.
 * Cancellation is registered with the emitter before the block starts. BUFFER mode queues items
 * the subscriber has not yet requested.
 */
package com.talnemex.kotlin.extensions.rx

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.newCoroutineContext
import rx.Emitter
import rx.Observable

// A throwable counts as fatal when the check rethrows it
fun Throwable.isFatal(): Boolean {
    return try {
        rx.exceptions.Exceptions.throwIfFatal(this)
        false
    } catch (e: Throwable) {
        true
    }
}

public fun <T> toObservable(
    scope: CoroutineScope = GlobalScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend ProducerScope<T>.() -> Unit
): Observable<T> {
    // Throws IllegalArgumentException if the context carries a Job, because the subscription, not
    // an outside Job, drives the coroutine's lifetime.
    require(context[Job] == null) {
        "Observable context cannot contain job in it." +
                "Its lifecycle should be managed via Disposable handle. Had $context"
    }
    return createObservable(scope, context, block)
}

private fun <T> createObservable(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend ProducerScope<T>.() -> Unit
): Observable<T> =
    Observable.create({ emitter: Emitter<T> ->
        val newContext = scope.newCoroutineContext(context)
        val coroutine = RxObservableCoroutine<T>(newContext, emitter)
        // Set before start so that an unsubscribe arriving while the block runs still reaches the
        // coroutine.
        emitter.setCancellation(CoroutineCancellable(coroutine))
        // DEFAULT start schedules the block at once on the new context, with the coroutine itself
        // as the receiver.
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    }, Emitter.BackpressureMode.BUFFER)
