/*
 * Fills a navigation Bundle with a required query and optional start and end times.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowSeriesSearchResultArgs(
        private val query: String,
        private val startDate: Long?,
        private val endDate: Long?
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("query", query)
        // The times are already Long here, unlike ShowSearchArgs, and go under the same keys; a
        // null leaves its key out.
        if (startDate != null) {
            putLong("start_date", startDate)
        }
        if (endDate != null) {
            putLong("end_date", endDate)
        }
    }
}
