/*
 * Fills a navigation Bundle with the series id under key "id", the same layout as
 * ShowSeriesDownloadModeArgs.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowSeriesDownloadsArgs(private val seriesId: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("id", seriesId)
    }
}
