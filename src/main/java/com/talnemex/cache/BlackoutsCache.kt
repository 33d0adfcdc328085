/*
 * Serves blackout periods per channel from one cached list of all blackouts, loaded from the API
 * and kept for four hours. Every public method goes through getOrLoadBlackouts, which filters that
 * shared list down to the requested channels. Two methods then keep blackouts without catch-up and
 * turn them into TimeIntervals, one of them grouped by channel. The third keeps items that are not
 * available live.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.items.BlackoutItem
import rx.Single
import java.util.concurrent.TimeUnit

object BlackoutsCache {
    /**
     * Wrapping the cache in lazy delays building it, and the first load, until a non-empty channel
     * set is requested.
     */
    private val cacheLazy = lazy {
        RxSingleCache(
            load = { fetchAllBlackouts() },
            waitForUrgent = true,
            expirationMills = TimeUnit.HOURS.toMillis(4)
        )
    }

    private val cache by cacheLazy

    private fun getOrLoadBlackouts(channelIds: Set<String>): Single<List<BlackoutItem>> {
        // An empty set returns an empty list without touching the cache. For {"a","b"}, only items
        // whose channelId is "a" or "b" are kept.
        return if (channelIds.isNotEmpty()) {
            cache.get().map { item ->
                item.filter { channelIds.contains(it.channelId) }
            }
        } else {
            Single.just(emptyList())
        }
    }

    private fun fetchAllBlackouts(): Single<List<BlackoutItem>> {
        return Api().getAllBlackouts()
            .map { list -> list.map { blackout -> BlackoutItem.fromDto(blackout) } }
    }

    fun getChannelBlackouts(channelId: String): Single<List<TimeInterval>> {
        return getOrLoadBlackouts(setOf(channelId)).map { allBlackouts ->
            allBlackouts.filterNot { it.catchupAvailable }.map { b ->
                TimeInterval(b.startAt, b.endAt)
            }
        }
    }

    /**
     * Channels left with no blackouts after filtering are absent from the map rather than mapped
     * to empty lists. For example, a request for {"a","b"} where only "a" has such blackouts gives
     * a map with the single key "a".
     */
    fun getBlackoutsByChannels(channelIds: Set<String>): Single<Map<String, List<TimeInterval>>> {
        return getOrLoadBlackouts(channelIds).map { item ->
            item.filter { blackout ->
                !blackout.catchupAvailable
            }.groupBy(
                keySelector = { it.channelId },
                valueTransform = { blackout ->
                    TimeInterval(blackout.startAt, blackout.endAt)
                }
            )
        }
    }

    /**
     * Returns whole BlackoutItems and ignores catch-up availability, unlike the two methods above.
     */
    fun getNotLiveBlackouts(channelId: String): Single<List<BlackoutItem>> {
        return getOrLoadBlackouts(setOf(channelId)).map { allBlackouts ->
            allBlackouts.filter {
                !it.liveAvailable
            }
        }
    }
}
