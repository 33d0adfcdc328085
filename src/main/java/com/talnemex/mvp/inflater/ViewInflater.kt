/*
 * Interface an MVP view uses to inflate its layouts and later fetch the root view.
 */
package com.talnemex.mvp.inflater

import android.view.View

/**
 * Inflates the layout of an MVP view; the first inflated layout is the root view.
 */
interface ViewInflater {
    fun inflate(layoutResId: Int): View?

    fun rootView(): View?
}
