/*
 * Three fixed modes whose names match ImageView.ScaleType constants.
 */
package com.talnemex.eventbasedplayer.state

/** How the video fills the screen */
enum class PlayerScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY
}
