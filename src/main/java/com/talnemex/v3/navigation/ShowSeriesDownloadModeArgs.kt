/*
 * Fills a navigation Bundle with the series id under key "id".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowSeriesDownloadModeArgs(private val seriesId: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("id", seriesId)
    }
}
