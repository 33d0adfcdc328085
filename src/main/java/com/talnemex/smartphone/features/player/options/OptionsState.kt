/*
 * The options overlay is either Closed or a list of option items to show.
 */
package com.talnemex.smartphone.features.player.options

import com.talnemex.smartphone.features.player.options.items.OptionItem

sealed class OptionsState {
    object Closed : OptionsState()

    data class OptionsListState(val items: List<OptionItem>) : OptionsState()
}
