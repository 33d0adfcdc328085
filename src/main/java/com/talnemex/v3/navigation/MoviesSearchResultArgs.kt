/*
 * Stores the query under "query" and each of start_date and end_date as a long only when that date
 * is non-null.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class MoviesSearchResultArgs(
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
