/*
 * Draws only an arc in a fixed color and stroke; setting progress clamps it to 0..100 and redraws,
 * so 150 shows a full ring.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise to [progress] percent */
class DonutProgressNoText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFF2196F3.toInt()
    }
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Half the stroke width is inset on each side so the ring is not clipped at the view's
        // edges.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // The arc starts at the top, at -90 degrees, and grows 3.6 degrees per percent, so 25
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
