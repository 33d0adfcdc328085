/*
 * Runs the wrapped applyArgs first, then writes id and without_task_stack, so these two override
 * any same keys that applyArgs set.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PageWithContentIdArgs(
    private val applyArgs: (Bundle) -> Unit,
    private val id: String,
    private val withoutTaskStack: Boolean,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        applyArgs(bundle)
        bundle.putString("id", id)
        bundle.putBoolean("without_task_stack", withoutTaskStack)
    }
}
