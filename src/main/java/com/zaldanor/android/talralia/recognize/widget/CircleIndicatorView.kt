/*
 * Draws count dots centred in the view, with the dot at index selected in white. Each setter
 * triggers a redraw, and a count of zero draws nothing.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots, one per page, the selected one white and the others grey.
 */
class CircleIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var count = 0
    private var selected = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A radius of 4 dp converted to pixels, for example 8 px at density 2.
     */
    private val radius = 4 * resources.displayMetrics.density

    fun setCountNum(count: Int) {
        this.count = count
        invalidate()
    }

    fun setSelectOrder(index: Int) {
        selected = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Dot centres are three radii apart, which leaves one radius of gap between neighbouring
        // dots.
        val step = radius * 3
        // The first x is chosen so the row is centred. For example, with width 300, step 24 and 3
        // dots, x = (300 - 48) / 2 = 126, giving dots at 126, 150 and 174.
        var x = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.WHITE else Color.GRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
