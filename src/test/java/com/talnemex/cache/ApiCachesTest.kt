/*
 * Runs API-backed caches and repositories against a local BackendServer started by TestBackend,
 * which serves canned responses, optionally from a given JSON file. Results are read by making the
 * Rx Singles and Observables blocking. The tests check the parsed content, what stays cached and
 * which ApiError comes back. stop() shuts down any server a test left running and clears
 * ApiDefinedPagesCache, whose pages and first page id are static and would otherwise carry into
 * the next test.
 */
package com.talnemex.cache

import backend.BackendServer
import com.talnemex.api.Api
import com.talnemex.api.ApiError
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsRepository
import com.talnemex.testing.TestBackend
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.items.PageItem
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiCachesTest {
    /**
     * Null for tests that start no server, hence the ?. in stop().
     */
    private var server: BackendServer? = null

    @After
    fun stop() {
        server?.stop()
        ApiDefinedPagesCache.clear()
    }

    @Test
    fun pagesLoadWithTheConfigAreCachedAndClearResetsTheFirstPage() {
        server = TestBackend.start()
        val pages = ApiDefinedPagesCache.getPages().toBlocking().value()
        assertEquals(listOf("main", "c1", "w1"), pages.map { it.id })
        assertEquals("main-page", pages[0].analyticsId)
        assertEquals("Best movies", (pages[1] as PageItem.CollectionDetails).item.name)
        assertTrue((pages[2] as PageItem.Web).defaultBrowser)
        assertEquals("main", ApiDefinedPagesCache.getFirstPageId())
        // Cached: the server being gone changes nothing
        server!!.stop()
        // The result still equals the first one after the server is gone, so it comes from the
        // cache.
        assertEquals(pages, ApiDefinedPagesCache.getPages().toBlocking().value())
        ApiDefinedPagesCache.clear()
        // clear() also drops the first page id, not only the pages.
        assertNull(ApiDefinedPagesCache.getFirstPageId())
    }

    @Test
    fun aServerThatIsDownGivesAnOfflineErrorAfterTheRetries() {
        // Binding port 0 and closing the socket yields a free port with nothing listening, so
        // every connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        TestBackend.pointAt("http://127.0.0.1:$port/")
        val started = System.currentTimeMillis()
        try {
            // Must throw ApiError; reaching fail() means a value came back.
            ApiDefinedPagesCache.getPages().toBlocking().value()
            fail()
        } catch (e: ApiError) {
            assertTrue(e.isOfflineError())
        }
        // three retries one second apart
        assertTrue(System.currentTimeMillis() - started >= 3000)
    }

    @Test
    fun blackoutsPerChannelByChannelsAndNotLive() {
        server = TestBackend.start()
        // ch3 has no blackouts and is left out of the map rather than mapped to an empty list.
        assertEquals(listOf(TimeInterval(1000, 2000)), BlackoutsCache.getChannelBlackouts("ch1").toBlocking().value())
        assertEquals(
            mapOf("ch1" to listOf(TimeInterval(1000, 2000)), "ch2" to listOf(TimeInterval(5000, 6000))),
            BlackoutsCache.getBlackoutsByChannels(setOf("ch1", "ch2", "ch3")).toBlocking().value()
        )
        // Not-live blackouts are a separate list; for ch1 they start at 1000 and 3000.
        assertEquals(listOf(1000L, 3000L), BlackoutsCache.getNotLiveBlackouts("ch1").toBlocking().value().map { it.startAt })
        // An empty channel set gives an empty map.
        assertEquals(emptyMap<String, List<TimeInterval>>(), BlackoutsCache.getBlackoutsByChannels(emptySet()).toBlocking().value())
    }

    @Test
    fun audioshowDetailsAndCountryAvailability() {
        server = TestBackend.start()
        val item = AudioshowDetailsRepository.fetchDetails("a1").toBlocking().single()
        assertEquals("Night stories", item.info.name)
        assertEquals(listOf("p1", "p2"), item.parts.map { it.id })
        try {
            AudioshowDetailsRepository.fetchDetails("nope").toBlocking().single()
            fail()
        } catch (e: ApiError) {
            // An unknown id is a 404 error from the server and is not classed as offline.
            assertEquals(404, e.code)
            assertFalse(e.isOfflineError())
        }
        assertTrue(Api().checkCountryAvailability().toBlocking().value().data.available)
        server!!.stop()
        // Restarting with another JSON file flips the availability answer, so each Api() call asks
        // the server.
        server = TestBackend.start("src/test/resources/backend-elsewhere.json")
        assertFalse(Api().checkCountryAvailability().toBlocking().value().data.available)
    }
}
