/*
 * Writes the optional title under "title"; a null title leaves the Bundle unchanged.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FavoriteChannelsArgs(
    private val title: String?,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        title?.let { bundle.putString("title", it) }
    }
}
