/*
 * Gives a menu item's media route button a selector for routes that support remote playback.
 */
package com.talnemex.utils

import android.view.Menu
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

object MediaRouteMenuHelper {
    /** Lets the item's cast button find the routes that play remote video */
    fun setupMediaRouteItem(menu: Menu, itemId: Int) {
        // A missing item, or one whose action provider is not a MediaRouteActionProvider, leaves
        // the menu unchanged.
        val provider = menu.findItem(itemId)?.let { MenuItemCompat.getActionProvider(it) } as? MediaRouteActionProvider
        provider?.routeSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()
    }
}
