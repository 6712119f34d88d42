package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * 带刻度点的Seekbar
 */
class IndicatorSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatSeekBar(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xff616161.toInt()
    }

    /**
     * Used as the dot radius in pixels.
     */
    private val dotSize = dp2px(2f)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Spacing between tick positions. For example, track width 400 and max 4 give 100px, with dots
        // at 100, 200 and 300 from the track start. With max ≤ 1 the loop draws nothing.
        val scaleWidth = (width - paddingLeft - paddingRight).toFloat() / max
        // 忽略首尾两端，因为要避开滑块
        // 等分
        for (value in 1 until max) {
            val dx = paddingLeft + value * scaleWidth
            canvas.drawCircle(
                dx,
                height / 2f,
                dotSize,
                paint
            )
        }
    }

    /**
     * 转换dp为px
     *
     * @param dpValue dp值
     * @return 屏幕的px值
     */
   private fun dp2px(dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // The +0.5 rounding offset is kept in a Float. For example, 2dp at density 3 gives 6.5.
        return dpValue * scale + 0.5f
    }
}
