package com.talnemex.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import backend.BackendServer
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticEventReceiver
import com.talnemex.app.Page
import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.offline.OfflinePlayerScreenView
import com.talnemex.testing.TestBackend
import com.talnemex.utils.EventBus
import com.talnemex.utils.FeaturesHelper
import com.talnemex.v3.items.PageItem
import java.net.ServerSocket
import lib.common.navigation.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Stands in for the screens of pages this program does not hold */
class OtherScreen : Activity()
/**
 * Registered for Page.GEO_RESTRICT so a test can tell from the class name that this page opened.
 */
class GeoRestrictScreen : Activity()
class NoInternetScreen : Activity()

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Stays null until a test starts a backend; tearDown stops whatever is left.
     */
    private var server: BackendServer? = null
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<AnalyticEvent>()
    private val eventReceiver = object : AnalyticEventReceiver() {
        override fun onEvent(context: Context, event: AnalyticEvent) {
            events.add(event)
        }
    }

    @Before
    fun setUp() {
        // The page cache is shared across tests, so clearing it makes each launch fetch from that
        // test's backend.
        ApiDefinedPagesCache.clear()
        Router.register("blocks", OtherScreen::class.java)
        Router.register(Page.GEO_RESTRICT, GeoRestrictScreen::class.java)
        Router.register(Page.NO_INTERNET_STUB, NoInternetScreen::class.java)
        // The filter matches the action Router uses for page events, so each such event lands in
        // events.
        EventBus.getInstance().register(eventReceiver, IntentFilter("if_analytics_event"))
    }

    @After
    fun tearDown() {
        // EventBus is one instance for the whole process, so a receiver left registered would
        // collect the next test's events.
        EventBus.getInstance().unregister(eventReceiver)
        server?.stop()
    }

    private fun nextStarted(): Intent {
        repeat(200) {
            // Idling runs work posted to the main thread, such as results observed there, before
            // the recorded starts are checked; 200 rounds of 50 ms allow about ten seconds.
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        fail("no screen started")
        // fail always throws; this line only gives the function its result type.
        throw AssertionError()
    }

    private fun launch() = Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create()

    @Test
    fun launcherOpensNewFeaturesThenTheStartPageWithItsEvent() {
        server = TestBackend.start()
        val first = launch()
        assertEquals(NewFeaturesActivity::class.java.name, nextStarted().component!!.className)
        // With unseen features, the launcher opens the new-features screen and finishes itself.
        assertTrue(first.get().isFinishing)

        FeaturesHelper().markSeen()
        launch()
        val start = nextStarted()
        assertEquals(OtherScreen::class.java.name, start.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals("main", (start.getSerializableExtra("item") as PageItem).id)
        // single fails unless exactly one event was sent for the start page.
        assertEquals(mapOf("page_type" to "blocks", "page_name" to "main-page"), events.single().attributes)
    }

    @Test
    fun launcherOpensGeoRestrictOrTheNoInternetStub() {
        FeaturesHelper().markSeen()
        server = TestBackend.start("src/test/resources/backend-elsewhere.json")
        launch()
        assertEquals(GeoRestrictScreen::class.java.name, nextStarted().component!!.className)
        server!!.stop()
        server = null
        // A socket bound to port 0 takes a free port and is closed at once, so this address points
        // where nothing listens.
        TestBackend.pointAt("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        launch()
        assertEquals(NoInternetScreen::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun newFeaturesContinueOpensTheMainPageOnce() {
        server = TestBackend.start()
        val activity = Robolectric.buildActivity(NewFeaturesActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.continue_button)
        button.performClick()
        button.performClick()
        val main = nextStarted()
        assertTrue(main.getBooleanExtra("clean", false) && main.getBooleanExtra("hide_back", false))
        assertTrue(activity.isFinishing)
        // The second click must not open the page again: once the first start has been taken, no
        // further start is recorded.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!FeaturesHelper().hasNewFeatures())
    }

    @Test
    fun settingsBackAndOverlayPermission() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val activity = controller.get()
        assertEquals("Settings", activity.title)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Settings", toolbar.title)
        var ready = 0
        val callback = object : SettingsActivity.Callback {
            override fun onReady() {
                ready++
            }
        }
        ShadowSettings.setCanDrawOverlays(true)
        // With the permission already granted, the callback runs at once.
        activity.requestOverlayPermission(callback)
        assertEquals(1, ready)
        ShadowSettings.setCanDrawOverlays(false)
        activity.requestOverlayPermission(callback)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // The result returns with the permission now granted, so the callback runs a second time.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(2, ready)

        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // The first ImageButton among the toolbar's children is clicked, and that must finish the
        // activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewTestActivityBuildsTheViewThroughDi() {
        val controller = Robolectric.buildActivity(ViewTestActivity::class.java)
        // The view class and theme must be set before create, which builds the view from them.
        controller.get().viewClass = OfflinePlayerScreenView::class.java
        controller.get().themeRes = R.style.AppTheme_NoActionBar
        assertTrue(controller.create().get().view is OfflinePlayerScreenView)
    }
}
