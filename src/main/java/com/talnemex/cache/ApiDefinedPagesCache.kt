/*
 * Keeps the page list from the API for two hours in an RxSingleCache and remembers the id of the
 * first page. A load zips the pages request with the Android config request, so pages are emitted
 * only once both succeed. The config value is dropped, and DTOs that PageItem.fromDto maps to null
 * are skipped. Failed loads are retried through retryWithDelay, and clearing the cache resets the
 * first page id.
 */
package com.talnemex.cache

import app.shared.res.R
import com.talnemex.api.Api
import com.talnemex.api.ApiError
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.retryWithDelay
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.PageItem
import rx.Single
import java.util.concurrent.TimeUnit

object ApiDefinedPagesCache {
    /**
     * Read once, when the object is first initialised. It sets how many retries run before an
     * offline error is passed on.
     */
    private val tryCountBeforeOffline = TvApplication.instance().resources.getInteger(R.integer.try_count_before_offline)

    private var firstPageId: String? = null

    private val cache = RxSingleCache<List<PageItem>>(
        waitForUrgent = true,
        expirationMills = TimeUnit.HOURS.toMillis(2),

        // Resets the stored pages and the first page id when the cache is cleared.
        onCacheCleared = {
            setCachedPages(null)
            setFirstPageId(null)
        },

        load = {
            val pages = Api().getPages().zipWith(ConfigManager.getInstance().getAndroidConfig()) { list, _ -> list }.map { list -> list.mapNotNull { PageItem.fromDto(it) } }.doOnSuccess {
                // An empty page list leaves the first page id null.
                firstPageId = it.firstOrNull()?.id
                cachedPages = it
            }
            retryWithDelay(
                src = pages,
                repeats = tryCountBeforeOffline,
                delay = 1000,
                isOfflineError = ApiDefinedPagesCache::isOfflineErrorOf
            )
        }
    )

    /**
     * Only an ApiError that reports itself as offline counts as an offline failure for the retry
     * logic.
     */
    private fun isOfflineErrorOf(e: Throwable) = e is ApiError && e.isOfflineError()

    fun clear() {
        cache.clear()
    }

    fun getPages(): Single<List<PageItem>> = cache.get()

    /**
     * Returns null before the first successful load and after clear().
     */
    fun getFirstPageId(): String? = firstPageId

    private var cachedPages: List<PageItem>? = null

    private fun setFirstPageId(value: String?) {
        firstPageId = value
    }

    private fun setCachedPages(value: List<PageItem>?) {
        cachedPages = value
    }
}
