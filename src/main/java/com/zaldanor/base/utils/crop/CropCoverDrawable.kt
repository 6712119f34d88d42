package com.zaldanor.base.utils.crop

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The crop screen's frame over a [width] × [height] area: corner marks of the part that is kept
 * (what the picture view shows). Shape 0 is a rectangle, 1 a circle.
 */
class CropCoverDrawable(private val width: Int, private val height: Int) : Drawable() {
    private var shape = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    fun setShape(shape: Int) {
        this.shape = shape
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val r = bounds.takeUnless { it.isEmpty } ?: android.graphics.Rect(0, 0, width, height)
        val inset = minOf(r.width(), r.height()) * 0.05f
        if (shape == 1) {
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), minOf(r.width(), r.height()) / 2f - inset, paint)
        } else {
            canvas.drawRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
