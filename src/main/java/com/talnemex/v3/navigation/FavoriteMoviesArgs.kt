/*
 * Adds the title under "title" only when it is non-null; otherwise the Bundle is untouched.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FavoriteMoviesArgs(
    private val title: String?,
) : (Bundle) -> Unit {
    override fun invoke(fragmentArgs: Bundle) {
        title?.let { fragmentArgs.putString("title", it) }
    }
}
