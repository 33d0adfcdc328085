/*
 * Builds the offline player screen and wires its widgets to the presenter. Toolbar actions,
 * surface lifecycle and volume keys become presenter calls through runWhenPresenterAttached, and
 * the presenter sends state back through render and showError. The last rendered state and title
 * are kept so that a configuration change can redraw the toolbar without the presenter. The layout
 * must be set before any view is looked up, so init does everything in that order.
 */
package com.talnemex.smartphone.screens.player.offline

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.context.ActivityViewContext
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.holders.PlayerToolbarHolder
import com.talnemex.smartphone.screens.player.holders.ProgressIndicatorHolder
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerSubState
import com.talnemex.v3.navigation.RouterImpl
import lib.ui.core.view.extensions.setVisible

class OfflinePlayerScreenView(
    activity: AppCompatActivity,
    private val router: RouterImpl,
    viewContext: ActivityViewContext
) : MvpView<OfflinePlayerScreenPresenter>() {
    private val toolbarHolder: PlayerToolbarHolder
    private val volumeHolder: ProgressIndicatorHolder
    private val errorView: TextView
    /** The video surface; the presenter hands it to its player */
    val surface: SurfaceView
    private var lastState: PlayerControllerState? = null
    private var title: String? = null

    init {
        // This must come first, because the findViewById calls below search this layout and would
        // find nothing before it is set.
        viewContext.activity.setContentView(R.layout.offline_player_screen)
        toolbarHolder = PlayerToolbarHolder(
            toolbar = activity.findViewById<Toolbar>(R.id.toolbar),
            castAvailable = false,
            switchScale = { scale -> runWhenPresenterAttached { switchScale(scale) } },
            showOptions = { runWhenPresenterAttached { showOptions() } },
            navigateOnBack = { router.back() }
        )
        // The level is taken only from a Volume overlay; any other sub-state hands the holder
        // null.
        volumeHolder = ProgressIndicatorHolder(
            activity.findViewById(R.id.volumeContainer),
            activity.findViewById<ProgressBar>(R.id.volumeProgress),
            activity.findViewById(R.id.volumePercent)
        ) { (it as? PlayerSubState.Overlay.Volume)?.value }
        errorView = activity.findViewById(R.id.error)
        surface = activity.findViewById(R.id.surface)
        // The presenter learns when the surface can be drawn to and when it goes away; size
        // changes are ignored.
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = runWhenPresenterAttached { onSurfaceCreated() }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) = runWhenPresenterAttached { onSurfaceDestroyed() }
        })
    }

    fun render(state: PlayerControllerState, title: String?) {
        // Both are kept for updateConfiguration, which has no state of its own to draw.
        lastState = state
        this.title = title
        // Every render hides an error that showError displayed, so the error stays up only until
        // the next state arrives.
        errorView.setVisible(false)
        toolbarHolder.update(state, title, null, NavigationButtonMode.BACK)
        volumeHolder.update(state.subState)
    }

    fun showError() {
        errorView.setVisible(true)
    }

    /** The screen keeps its state through rotation: the toolbar is shown again as it was */
    fun updateConfiguration(config: Configuration) {
        lastState?.let { toolbarHolder.update(it, title, null, NavigationButtonMode.BACK) }
    }

    /** Volume keys change the volume and show its indicator */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Each press moves the volume by a tenth of the maximum, so ten presses up add 1.0 in
        // total; other keys return false and are left to the caller.
        val delta = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> 0.1f
            KeyEvent.KEYCODE_VOLUME_DOWN -> -0.1f
            else -> return false
        }
        runWhenPresenterAttached { changeVolume(delta) }
        return true
    }
}
