/*
 * The JvmOverloads constructor provides the context-and-attributes form that layout inflation
 * calls; the address can be set only through setImageSource and is read back through imageSource.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows a picture by its address. This program loads no images: the view keeps
 * the address and shows its placeholder.
 */
class BaseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var imageSource: String? = null
        private set

    fun setImageSource(source: String?) {
        imageSource = source
    }
}
