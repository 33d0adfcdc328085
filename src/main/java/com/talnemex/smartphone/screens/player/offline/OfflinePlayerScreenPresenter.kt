/*
 * Opens the offline file only when the view attaches, no player exists yet and the file exists;
 * the native player starts itself once it is prepared. Each user action updates the scale, the
 * volume or the overlay sub-state and then re-renders the controls, or renders an error when no
 * player exists. A back press releases the player.
 */
package com.talnemex.smartphone.screens.player.offline

import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.libmediaplayercommon.base.player.PlayerDataSource
import com.talnemex.libtvmediaplayer.TalneMexMediaPlayerNative
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.player.options.OptionsState
import com.talnemex.smartphone.features.player.options.items.OptionItem
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerSubState
import java.io.File

/**
 * Plays the download kept under [id] in the app's offline folder (files/offline/<id>) through the
 * native player, and keeps the screen's controller state.
 */
class OfflinePlayerScreenPresenter(private val id: String) : MvpPresenter<OfflinePlayerScreenView>() {
    /**
     * Resolved on first use and then kept; for id 42 the file is <filesDir>/offline/42.
     */
    private val file by lazy { File(File(getAppContext().filesDir, OFFLINE_FOLDER), id) }
    private var player: TalneMexMediaPlayerNative? = null
    private var scaleType = PlayerScaleType.CENTER_INSIDE
    /**
     * Starts at 0.5 on the 0-to-2 scale that changeVolume uses.
     */
    private var volume = 0.5f
    private var subState: PlayerSubState = PlayerSubState.None

    val controllerState: PlayerControllerState
        get() = PlayerControllerState.Controls(PlayerControllerState.ScaleInfo(scaleType), false, subState)

    override fun onViewAttached() {
        super.onViewAttached()
        // A missing file leaves the player null, which render turns into the error view.
        if (player == null && file.isFile) play()
        // The player draws on the attached view's surface, also after the view was recreated
        player?.setSurfaceView(view?.surface)
        render()
    }

    fun onSurfaceCreated() {
        player?.onSurfaceCreated()
    }

    fun onSurfaceDestroyed() {
        player?.onSurfaceDestroyed()
    }

    private fun play() {
        player = TalneMexMediaPlayerNative().apply {
            setOnPreparedListener { it.start() }
            // The address is "file:" followed by the file path, the download id serves as the
            // source name, and true requires the native player.
            open(PlayerDataSource("file:" + file.path, 0, 0, 0, id, null, true))
            prepareAsync()
        }
    }

    private fun render() = runWhenViewAttached {
        if (player == null) showError() else render(controllerState, id)
    }

    fun switchScale(current: PlayerScaleType) {
        // Moves to the next scale type in declaration order, wrapping from the last type back to
        // the first.
        scaleType = PlayerScaleType.values()[(current.ordinal + 1) % PlayerScaleType.values().size]
        render()
    }

    fun showOptions() {
        val scale = OptionItem(getResources().getString(R.string.zoom), R.drawable.ic_scale_fit_xy) { switchScale(scaleType) }
        // Replaces any current sub-state, such as the volume overlay, with a one-item options
        // list.
        subState = PlayerSubState.Overlay.PlayerSubStateWithOptions(OptionsState.OptionsListState(listOf(scale)))
        render()
    }

    /** Volume from 0 to 2, shown as its fraction; above 1 is boosted */
    fun changeVolume(delta: Float) {
        volume = (volume + delta).coerceIn(0f, 2f)
        // The player's gain is capped at 1, and only the shown level goes higher. Example: 0.9
        // plus 0.3 is 1.2, shown as 1.2 but played at 1.0; 2.0 plus 0.5 stays 2.0.
        player?.setVolume(volume.coerceAtMost(1f), volume.coerceAtMost(1f))
        subState = PlayerSubState.Overlay.Volume(volume)
        render()
    }

    /** Stops playback; the screen then closes as usual */
    fun handleBackPress(): Boolean {
        player?.release()
        player = null
        // Clearing the field means a later attach opens the file again.
        return false
    }

    companion object {
        const val OFFLINE_FOLDER = "offline"
    }
}
