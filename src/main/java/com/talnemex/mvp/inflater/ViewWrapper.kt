/*
 * Keeps the first inflated view as the root; later inflations return new views but never replace
 * it.
 */
package com.talnemex.mvp.inflater

import android.view.LayoutInflater
import android.view.View

/**
 * Inflates layouts against the fragment's inflater and keeps the first one as the root view.
 */
open class ViewWrapper(private val inflater: LayoutInflater) : ViewInflater {
    private var root: View? = null

    override fun inflate(layoutResId: Int): View? =
        inflater.inflate(layoutResId, null, false).also { if (root == null) root = it }

    override fun rootView(): View? = root
}
