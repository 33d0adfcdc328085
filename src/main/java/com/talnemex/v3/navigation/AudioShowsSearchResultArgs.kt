/*
 * Fills a Bundle with a search query plus start and end dates, writing each date only when it is
 * non-null.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class AudioShowsSearchResultArgs(
    private val query: String,
    private val startDate: Long?,
    private val endDate: Long?,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("query", query)
        startDate?.let { bundle.putLong("start_date", it) }
        endDate?.let { bundle.putLong("end_date", it) }
    }
}
