/*
 * Fills a navigation Bundle with an optional title; a null title leaves the "title" key absent.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowWatchHistoryArgs(private val title: String?) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        if (title != null) {
            putString("title", title)
        }
    }
}
