/*
 * Fills a navigation Bundle with optional search filters; each null argument leaves its key out.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import java.util.Date

class ShowSearchArgs(
        private val query: String?,
        private val startDate: Date?,
        private val endDate: Date?
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        if (query != null) {
            putString("query", query)
        }
        if (startDate != null) {
            // Dates are stored as millisecond Long values from Date.time, so the reader must
            // rebuild a Date from the long.
            putLong("start_date", startDate.time)
        }
        if (endDate != null) {
            putLong("end_date", endDate.time)
        }
    }
}
