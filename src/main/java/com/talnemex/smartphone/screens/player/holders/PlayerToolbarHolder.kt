/*
 * Builds and drives the player toolbar. At construction it adds a scale button, a cast route
 * button and an options button to the toolbar menu, and it routes navigation clicks to a callback.
 * Each call to update stores the state for later clicks, sets titles and the navigation icon, and
 * shows the scale button only for non-live Controls states that have a scale type. The options
 * button is reconfigured only when its list changes: hidden for no items, bound to the single
 * item's action for one, or opening the options callback for several.
 */
package com.talnemex.smartphone.screens.player.holders

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.player.options.OptionsState
import com.talnemex.smartphone.features.player.options.items.OptionItem
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerSubState
import com.talnemex.utils.MediaRouteMenuHelper

class PlayerToolbarHolder(
    private val toolbar: Toolbar,
    private val castAvailable: Boolean,
    private val switchScale: (PlayerScaleType) -> Unit,
    private val showOptions: () -> Unit,
    private val navigateOnBack: (NavigationButtonMode) -> Unit
) {
    /**
     * Last state passed to update; the scale click listener reads it at click time, so clicks
     * before the first update do nothing.
     */
    private var controllerState: PlayerControllerState? = null
    private val aspectIcon: MenuItem
    private val optionsIcon: MenuItem
    private var options: List<OptionItem>? = null
    /**
     * The navigation listener reads this field at click time, so it follows the mode from the
     * latest update and is CLOSE before any.
     */
    private var navigationMode: NavigationButtonMode = NavigationButtonMode.CLOSE

    init {
        aspectIcon = toolbar.menu.add(R.string.zoom).apply {
            setIcon(R.drawable.ic_scale_center_crop)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                (controllerState as? PlayerControllerState.Controls)?.scaleInfo?.scaleType?.let {
                    switchScale(it)
                }
                true
            }
            // Hidden until update receives a non-live Controls state with a scale type.
            isVisible = false
        }
        toolbar.menu.add(
            0,
            R.id.media_route_menu_item_chromecast,
            0,
            R.string.media_route_menu_title
        ).apply {
            MenuItemCompat.setActionProvider(this, MediaRouteActionProvider(toolbar.context))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = castAvailable
        }
        MediaRouteMenuHelper.setupMediaRouteItem(
            menu = toolbar.menu,
            itemId = R.id.media_route_menu_item_chromecast
        )
        optionsIcon = toolbar.menu.add(R.string.settings).apply {
            setIcon(R.drawable.ic_more)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                showOptions()
                true
            }
            // Visible from the start with the generic options handler, before any options list is
            // known.
            isVisible = true
        }

        toolbar.setNavigationOnClickListener { navigateOnBack(navigationMode) }
    }

    fun update(state: PlayerControllerState, title: String?, subtitle: String?, navigationMode: NavigationButtonMode) {
        controllerState = state

        val controllerStateControls = state as? PlayerControllerState.Controls

        toolbar.title = title
        toolbar.subtitle = subtitle

        val scaleIcon = when (controllerStateControls?.scaleInfo?.scaleType) {
            PlayerScaleType.CENTER_INSIDE -> R.drawable.ic_scale_original
            PlayerScaleType.CENTER_CROP -> R.drawable.ic_scale_center_crop
            PlayerScaleType.FIT_XY -> R.drawable.ic_scale_fit_xy
            null -> null
        }

        this.navigationMode = navigationMode
        toolbar.setNavigationIcon(
            when (navigationMode) {
                NavigationButtonMode.MINIMIZE -> R.drawable.ic_down_arrow
                NavigationButtonMode.BACK -> R.drawable.ic_toolbar_back
                NavigationButtonMode.CLOSE -> R.drawable.ic_cross
            }
        )
        // isLive?.let { !it } == true holds only when isLive is false, so a null isLive or a
        // non-Controls state hides the button.
        aspectIcon.isVisible = controllerStateControls?.isLive?.let { !it } == true && scaleIcon != null
        // A null scaleIcon keeps the previous icon, which happens only while the button is hidden.
        scaleIcon?.let { aspectIcon.setIcon(it) }

        // Yields items only when the sub state carries options in list form; otherwise the block
        // is skipped and the options button keeps its last setup.
        with(state.subState as? PlayerSubState.Overlay.PlayerSubStateWithOptions) {
            this?.optionsState as? OptionsState.OptionsListState
        }?.items?.also { items ->
            if (items != options) {
                options = items
                when (items.size) {
                    0 -> optionsIcon.isVisible = false
                    1 -> {
                        val option = items[0]
                        // An item without an icon leaves whatever icon the button already had.
                        option.icon?.let { optionsIcon.setIcon(it) }
                        optionsIcon.setOnMenuItemClickListener(OptionClickListener(option))
                        optionsIcon.isVisible = true
                    }
                    else -> {
                        optionsIcon.setIcon(R.drawable.ic_more)
                        optionsIcon.setOnMenuItemClickListener {
                            showOptions()
                            true
                        }
                        optionsIcon.isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Runs the item's action and always reports the click as handled.
     */
    private class OptionClickListener(private val option: OptionItem) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?) = true.also { option.action() }
    }
}
