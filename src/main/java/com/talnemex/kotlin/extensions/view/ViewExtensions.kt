/*
 * View shortcuts over its context and visibility.
 */
package com.talnemex.kotlin.extensions.view

import android.view.View
import androidx.core.content.ContextCompat

fun View.getColor(colorRes: Int) = ContextCompat.getColor(context, colorRes)

fun View.getString(stringRes: Int, vararg args: Any?): String = context.getString(stringRes, *args)

var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false means GONE, freeing layout space; an INVISIBLE view also reads as false.
        visibility = if (value) View.VISIBLE else View.GONE
    }
