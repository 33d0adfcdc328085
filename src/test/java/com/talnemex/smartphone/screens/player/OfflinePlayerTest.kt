/*
 * Exercises the offline player screen end to end under Robolectric, and two of its view holders in
 * isolation. The screen tests launch through RouterImpl.playOffline, capture the intent it starts
 * and build the screen activity from it, so the extras are the ones the router writes. Private
 * fields are read by reflection to reach the presenter's player and check that it is wired to the
 * screen's surface. The holder tests build bare views and drive update with hand-made player
 * states, checking menu item visibility, which callback runs and how volume maps onto a two-layer
 * progress bar.
 */
package com.talnemex.smartphone.screens.player

import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.libmediaplayercommon.base.player.MediaPlayerProxy
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.player.options.OptionsState
import com.talnemex.smartphone.features.player.options.items.OptionItem
import com.talnemex.smartphone.screens.player.holders.PlayerToolbarHolder
import com.talnemex.smartphone.screens.player.holders.ProgressIndicatorHolder
import com.talnemex.smartphone.screens.player.offline.OfflinePlayerScreenActivity
import com.talnemex.smartphone.screens.player.offline.OfflinePlayerScreenPresenter
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState.ScaleInfo
import com.talnemex.smartphone.screens.player.state.PlayerSubState
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.RouterImpl
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Reads a private field by reflection; getDeclaredField searches only the given class, so owner
 * must be the class that declares the field, which is why the player's field is looked up on
 * MediaPlayerProxy rather than on its runtime class.
 */
private fun Any.field(owner: Class<*>, name: String): Any? = owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

@RunWith(RobolectricTestRunner::class)
class OfflinePlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    // Goes through the router as the app does: a plain AppCompatActivity is the caller,
    // Robolectric records the started intent instead of launching it, and the screen is then built
    // from that intent and brought to the resumed state by setup().
    private fun open(id: String): ActivityController<OfflinePlayerScreenActivity> {
        val caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        RouterImpl(caller).playOffline(ContentIdentity(id, ContentIdentity.Type.MOVIE))
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(OfflinePlayerScreenActivity::class.java, intent).setup()
    }

    @Test
    fun aDownloadedFileOpensInThePlayerAndVolumeKeysShowTheIndicator() {
        // The file is named after the content id and written under filesDir/offline before the
        // screen opens; anUnknownIdShowsTheError writes none for its id.
        File(app.filesDir, "offline").mkdirs()
        File(app.filesDir, "offline/m1").writeBytes(ByteArray(5000))
        val controller = open("m1")
        val activity = controller.get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar title is the content id here.
        assertEquals("m1", toolbar.title)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error).visibility)
        // The player plays on the screen's surface, and the surface's callbacks reach it
        val surface = activity.findViewById<SurfaceView>(R.id.surface)
        // The MvpLifecycle sits in the activity's private mvp field; its presenter is nullable and
        // is expected to be set once the screen has been set up.
        val presenter = (activity.field(OfflinePlayerScreenActivity::class.java, "mvp") as MvpLifecycle<*, *>).presenter!!
        val player = presenter.field(OfflinePlayerScreenPresenter::class.java, "player")!!
        // assertSame requires the player to hold the very SurfaceView from the layout, and exactly
        // one callback on the surface's fake holder means it was registered once.
        assertSame(surface, player.field(MediaPlayerProxy::class.java, "surfaceView"))
        assertEquals(1, shadowOf(surface).fakeSurfaceHolder.callbacks.size)

        // The volume key is reported as handled and shows the volume overlay; the test expects 60%
        // after one press.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.volumeContainer).visibility)
        assertEquals("60%", activity.findViewById<TextView>(R.id.volumePercent).text.toString())
        // Keys the screen does not use return false, so they stay unhandled.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))

        // Passing the current configuration back to the running activity must leave the title as
        // it was.
        activity.onConfigurationChanged(activity.resources.configuration)
        assertEquals("m1", toolbar.title)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownIdShowsTheError() {
        // No file exists under offline for this id, so the screen shows its error view.
        val activity = open("missing").get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error).visibility)
    }

    @Test
    fun toolbarShowsTheScaleSwitchAndRunsOptions() {
        // The toolbar is given an AppCompat theme without an action bar, and the holder builds its
        // menu into it; the test picks items by position, 0 being the scale switch and 2 the
        // options entry.
        val toolbar = Toolbar(ContextThemeWrapper(app, R.style.AppTheme_NoActionBar))
        val scaled = mutableListOf<PlayerScaleType>()
        var listShown = 0
        val holder = PlayerToolbarHolder(toolbar, false, { scaled.add(it) }, { listShown++ }, {})
        val zoom = toolbar.menu.getItem(0)
        val options = toolbar.menu.getItem(2)
        val menu = toolbar.menu as MenuBuilder
        // Controls combine the scale info, a live flag that may be null and the sub-state, which
        // is None unless given.
        fun controls(live: Boolean?, scale: PlayerScaleType?, sub: PlayerSubState = PlayerSubState.None) =
            PlayerControllerState.Controls(ScaleInfo(scale), live, sub)

        // The scale switch shows only when live is false and a scale is known: live true, live
        // null or a null scale all hide it.
        holder.update(controls(false, PlayerScaleType.FIT_XY), "t", null, NavigationButtonMode.BACK)
        assertTrue(zoom.isVisible)
        holder.update(controls(true, PlayerScaleType.FIT_XY), "t", null, NavigationButtonMode.BACK)
        assertFalse(zoom.isVisible)
        holder.update(controls(null, PlayerScaleType.FIT_XY), "t", null, NavigationButtonMode.BACK)
        assertFalse(zoom.isVisible)
        holder.update(controls(false, null), "t", null, NavigationButtonMode.BACK)
        assertFalse(zoom.isVisible)

        var ran = 0
        val one = OptionItem("one", null) { ran++ }
        fun withOptions(items: List<OptionItem>) =
            controls(false, PlayerScaleType.CENTER_CROP, PlayerSubState.Overlay.PlayerSubStateWithOptions(OptionsState.OptionsListState(items)))
        holder.update(withOptions(listOf(one)), "t", null, NavigationButtonMode.CLOSE)
        // With a single option its action runs directly, and the list callback is not called.
        menu.performItemAction(options, 0)
        assertEquals(1, ran)
        assertEquals(0, listShown)
        holder.update(withOptions(listOf(one, OptionItem("two", null) {})), "t", null, NavigationButtonMode.CLOSE)
        // With two options the same menu item asks for the list instead.
        menu.performItemAction(options, 0)
        assertEquals(1, listShown)
        // The scale callback receives CENTER_CROP, the scale carried by the last update.
        menu.performItemAction(zoom, 0)
        assertEquals(listOf(PlayerScaleType.CENTER_CROP), scaled)
        // An empty option list hides the options entry.
        holder.update(withOptions(emptyList()), "t", null, NavigationButtonMode.CLOSE)
        assertFalse(options.isVisible)
    }

    @Test
    fun theIndicatorShowsASecondLayerAbove100Percent() {
        // Plain views are enough: the holder gets the container, a horizontal bar with max 100 and
        // the percent text, plus a function that takes the volume from a sub-state and gives null
        // for any other.
        val container = View(app)
        val progress = ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val percent = TextView(app)
        val holder = ProgressIndicatorHolder(container, progress, percent) { (it as? PlayerSubState.Overlay.Volume)?.value }
        // The bar has two layers: secondaryProgress fills to 100 first, and the part above 100%
        // goes to progress, so 1.5 gives 100 and 50, and the text shows 150%.
        holder.update(PlayerSubState.Overlay.Volume(1.5f))
        assertEquals(100, progress.secondaryProgress)
        assertEquals(50, progress.progress)
        assertEquals("150%", percent.text.toString())
        // Below 100% the secondary layer carries the whole value: 0.3 gives 30, and progress falls
        // back to 0 from the 50 the previous update left.
        holder.update(PlayerSubState.Overlay.Volume(0.3f))
        assertEquals(30, progress.secondaryProgress)
        assertEquals(0, progress.progress)
        // A sub-state that is not Volume maps to null, which hides both the container and the
        // percent text.
        holder.update(PlayerSubState.None)
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.GONE, percent.visibility)
    }
}
