/*
 * A ProgressBar subclass that draws its progress as a ring. It first draws a full circle in the
 * unreached color, then draws an arc on top in the reached color, sweeping the progress share of
 * 360 degrees. Stroke width and colors come from styled attributes that are read once, at
 * construction. The radius starts from a dp default that onMeasure uses to work out the wanted
 * size. onDraw then recomputes the radius from the laid-out size minus padding, and setProgress
 * forces that redraw.
 */
package com.zaldanor.media.player.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar
import com.zaldanor.audio.recorder.R

class RoundProgressbar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_UNREACHED_COLOR = -0x9b6a13
        const val DEFAULT_REACHED_COLOR = -0x10000
        const val DEFAULT_TEXT_COLOR = -0xffff33
        /**
         * This value is in dp and is converted to pixels when the radius field is initialized.
         */
        const val DEFAULT_RADIUS = 60f
        const val DEFAULT_STROKE_WIDTH = 0.1f
        const val DEFAULT_TEXT_SIZE = 12
    }


    /**
     * The same Paint is shared by both draw calls, so onDraw sets its color before each one.
     */
    private val paint = Paint()

    /**
     * 圆半径
     */
    private var radius = dp2px(DEFAULT_RADIUS)

    /**
     * 画笔宽度
     */
    private var paintWidth = dp2px(DEFAULT_STROKE_WIDTH)

    /**
     * 文字的字体大小
     */
    private var textSize = sp2px(DEFAULT_TEXT_SIZE)

    /**
     * 进度条未到达部分的颜色
     */
    private var unreachedColor = DEFAULT_UNREACHED_COLOR

    /**
     * 进度条已到达部分的颜色
     */
    private var reachedColor = DEFAULT_REACHED_COLOR

    /**
     * 进度文本的颜色
     */
    private var textColor = DEFAULT_TEXT_COLOR

    /**
     * 圆心 X
     */
    private var centerX = 0

    /**
     * 圆心 Y
     */
    private var centerY = 0

    /**
     * This holds the arc's bounds and is refilled on every onDraw.
     */
    private val rectF = RectF()

    init {
        // Kotlin runs the field initializers above before this init block, so any attribute set in
        // XML overrides its dp or sp default.
        obtainStyledAttributes(context, attrs, defStyleAttr)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // The wanted size is the diameter plus padding. For example, at density 2 the 60dp default
        // radius is 120px, giving 240px with no padding.
        val width = (radius * 2 + paddingLeft + paddingRight).toInt()
        val height = (radius * 2 + paddingTop + paddingBottom).toInt()
        // Under EXACTLY the offered size is used; under AT_MOST the wanted size capped by the
        // offered size; otherwise the larger of the offered and wanted size.
        setMeasuredDimension(
                if (widthMode == MeasureSpec.EXACTLY) widthSize
                else if (widthMode == MeasureSpec.AT_MOST) Math.min(widthSize, width)
                else Math.max(widthSize, width),
                if (heightMode == MeasureSpec.EXACTLY) heightSize
                else if (heightMode == MeasureSpec.AT_MOST) Math.min(heightSize, height)
                else Math.max(heightSize, height)
        )
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {

        val width = getWidth()
        val height = getHeight()

        //实际宽度
        val realWidth = width - paddingLeft - paddingRight
        val realHeight = height - paddingTop - paddingBottom
        // The radius is half the smaller inner dimension minus half the stroke, so the stroke
        // stays inside the view. For example, an inner size of 200x240 with a 4px stroke gives 100
        // - 2 = 98. The halving is integer division, done before the conversion to float.
        radius = if (realWidth >= realHeight) (realHeight / 2).toFloat() - paintWidth / 2
        else (realWidth / 2).toFloat() - paintWidth / 2

        centerX = width / 2
        centerY = height / 2

        // Draw Unreached Arc
        paint.style = Paint.Style.STROKE
        paint.color = unreachedColor
        paint.strokeWidth = paintWidth
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                radius, paint
        )

        // These bounds are the square around the circle just drawn, so the reached arc lies
        // exactly on top of it.
        rectF.set(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        )
        // Draw Reached Arc
        val sweepAngle = (1.0f * progress / max * 360).toInt()
        // The sweep is progress / max * 360, truncated to an int. For example, progress 25 with
        // max 100 gives 90, a quarter ring drawn clockwise.
        paint.color = reachedColor
        paint.style = Paint.Style.STROKE
        // 从圆环正上方（-90°）开始绘制
        canvas.drawArc(
                rectF,
                -90f, sweepAngle.toFloat(), false, paint
        )
    }


    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // invalidate schedules onDraw, which is the only place the arc is recomputed from the new
        // progress.
        invalidate()
    }

    private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.RoundProgressbar,
                defStyleAttr,
                0
        )
        // indexCount covers only the attributes actually present, and getIndex maps each one to
        // its styleable index. Absent attributes keep their defaults.
        for (i in 0 until typedArray.indexCount) {
            val index = typedArray.getIndex(i)
            if (index == R.styleable.RoundProgressbar_strokeWidth) {
                paintWidth = typedArray.getDimension(index, paintWidth)
            } else if (index == R.styleable.RoundProgressbar_textSize) {
                textSize = typedArray.getDimension(index, textSize)
            } else if (index == R.styleable.RoundProgressbar_unreachedColor) {
                unreachedColor = typedArray.getColor(index, DEFAULT_UNREACHED_COLOR)
            } else if (index == R.styleable.RoundProgressbar_reachedColor) {
                reachedColor = typedArray.getColor(index, DEFAULT_REACHED_COLOR)
            }
        }
        // The TypedArray is released here and must not be read after this point.
        typedArray.recycle()
    }


    /**
     * Converts using the display density. For example, 60dp becomes 180px at density 3.
     */
    private fun dp2px(dpVal: Float): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal,
                resources.displayMetrics
        )
    }

    private fun sp2px(spVal: Int): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                spVal.toFloat(),
                resources.displayMetrics
        )
    }


}
