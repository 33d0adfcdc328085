/*
 * Shows a vertical progress bar with a percent label, taking its value from getValue for each sub
 * state. update converts the fraction into bar units and draws it through showProgress, hiding
 * both views when getValue returns null. The label is moved vertically so it tracks the filled
 * level.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.state.PlayerSubState
import lib.ui.core.view.extensions.setVisible

class ProgressIndicatorHolder(
    private val container: View,
    private val progress: ProgressBar,
    private val percent: TextView,
    private val getValue: (PlayerSubState) -> Float?
) {
    /**
     * Zero at half of max and more negative as value rises; e.g. height 200, max 100, value 100
     * gives -200 * 50 / 100 = -100.
     */
    private fun offsetForProgress(value: Int): Float =
        -progress.height.toFloat() * (value - progress.max / 2) / progress.max

    private fun showProgress(secondary: Int, primary: Int, percentValue: Int) {
        progress.secondaryProgress = secondary
        progress.progress = primary
        percent.text = progress.resources.getString(R.string.percent).format(percentValue)
        // Positions the label by the primary layer when it is nonzero, else by the secondary one.
        percent.translationY = offsetForProgress(if (primary != 0) primary else secondary)
    }

    fun update(subState: PlayerSubState) {
        val value = getValue(subState)
        value?.also { fraction ->
            val current = (fraction * progress.max).toInt()
            // Values above the maximum (up to 200) are shown as a second layer over a full bar
            if (current > progress.max && current <= 200) {
                // E.g. max 100, current 150: secondary is 100, primary is 149 % 100 + 1 = 50 and
                // the label reads 150; current 200 gives a full primary of 100.
                showProgress(progress.max, (current - 1) % progress.max + 1, current)
            } else {
                // Values up to max, and also those above 200, go to the secondary layer with
                // primary zero.
                showProgress(current, 0, current)
            }
        }
        val shouldShow = value != null
        container.setVisible(shouldShow)
        percent.setVisible(shouldShow)
    }

}
