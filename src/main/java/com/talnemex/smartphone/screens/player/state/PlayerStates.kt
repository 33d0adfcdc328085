/*
 * Describes what the player screen draws: whether the controls are shown, with their scale and
 * live flags, and which overlay sits over the video. OfflinePlayerScreenView reads the sub-state
 * for its volume indicator whatever the controls are doing.
 */
package com.talnemex.smartphone.screens.player.state

import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.smartphone.features.player.options.OptionsState

/** What the toolbar's navigation button does */
enum class NavigationButtonMode {
    MINIMIZE,
    BACK,
    CLOSE
}

/** The player's controls, and what is shown over the video */
sealed class PlayerControllerState {
    /**
     * Both kinds carry a sub-state, so an overlay stays visible whether or not the controls are.
     */
    abstract val subState: PlayerSubState

    data class Controls(
        val scaleInfo: ScaleInfo?,
        val isLive: Boolean?,
        override val subState: PlayerSubState
    ) : PlayerControllerState()

    data class Hidden(override val subState: PlayerSubState) : PlayerControllerState()

    /** The scale the video is shown in; null when it can't be changed */
    data class ScaleInfo(val scaleType: PlayerScaleType?)
}

sealed class PlayerSubState {
    object None : PlayerSubState()

    sealed class Overlay : PlayerSubState() {
        /** Volume or brightness as a fraction of the maximum; above 1 when boosted */
        data class Volume(val value: Float) : Overlay()

        data class Brightness(val value: Float) : Overlay()

        data class PlayerSubStateWithOptions(val optionsState: OptionsState) : Overlay()
    }
}
