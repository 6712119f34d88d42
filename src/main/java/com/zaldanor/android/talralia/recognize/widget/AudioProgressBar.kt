/*
 * Draws a fixed-height strip of evenly spaced vertical bars with random heights, and shows a
 * progress value from 0 to 1 over it. onSizeChanged picks the bar count and heights once for each
 * size. setProgress clamps the value and invalidates. onDraw then paints a gradient under the
 * covered part and turns only the covered bars orange inside an offscreen layer. Both callbacks
 * swallow exceptions and log them only in debug mode.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random

class AudioProgressBar @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var numberVolume = 0
    private var progress = 0f
    /**
     * onMeasure keeps the measured width but always replaces the height with this value.
     */
    private val viewHeight = ResUtils.getDimension(R.dimen.x88).roundToInt()

    private val volumeWidth = ResUtils.getDimension(R.dimen.x5)
    private val volumeGap = ResUtils.getDimension(R.dimen.x5)

    private val colorGrey = Color.parseColor("#DFDFDF")
    private val colorOrange = Color.parseColor("#FF7D3A")

    private val volumePaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        color = colorGrey
        strokeWidth = volumeWidth
    }

    /**
     * Lazy, so the gradient spans the width and height the view has at its first draw; it is not
     * rebuilt after later size changes.
     */
    private val gradientPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(),
                    Color.WHITE, Color.parseColor("#FFE1D2"), Shader.TileMode.CLAMP)
        }
    }

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, viewHeight)
    }

    private val volumeSet = mutableListOf<Float>()

    /**
     * View的尺寸改变回调
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            // The bar count is the width divided by one bar plus one gap, truncated; with both at
            // 5px, a 503px view gets 50 bars.
            numberVolume = (w / (volumeWidth + volumeGap)).toInt()
            volumeSet.clear()
            val maxHeight = height * 0.4f
            for (index in 0 until numberVolume) {
                // Each height is from 30% up to just under 90% of 40% of the view height; at 88px
                // that is about 10.6 to 31.7px.
                volumeSet.add((Random.nextFloat() * 0.6f + 0.3f) * maxHeight)
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * 重写该方法绘制模块
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            canvas.drawRect(0f, 0f, width * progress, height.toFloat(), gradientPaint)

            // The bars go into their own layer so the SRC_IN rectangle below keeps only pixels
            // where bars exist, leaving the gradient drawn earlier untouched.
            val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

            volumePaint.color = colorGrey
            drawVolume(canvas)
            volumePaint.color = colorOrange
            volumePaint.xfermode = xfermode
            // With progress 0.4 on a 500px view, the bars in the first 200px turn orange and the
            // rest stay grey.
            canvas.drawRect(0f, 0f, width * progress, height.toFloat(), volumePaint)
            volumePaint.xfermode = null

            canvas.restoreToCount(saveCount)
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    private fun drawVolume(canvas: Canvas) {
        volumeSet.forEachIndexed { index, volume ->
            val startX = index * (volumeGap + volumeWidth) + volumeWidth / 2f
            val startY = height / 2 - volume / 2f
            canvas.drawLine(startX, startY, startX, startY + volume, volumePaint)
        }
    }

    fun setProgress(progress: Float) {
        // Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = min(progress, 1.0f).coerceAtLeast(0.0f)
        invalidate()
    }
}
