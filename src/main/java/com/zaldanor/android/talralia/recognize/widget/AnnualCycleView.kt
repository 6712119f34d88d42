/*
 * Draws a one-year chart: a rounded border cut into twelve equal columns by eleven vertical lines,
 * with one row of coloured bars for each setMonthIndex call. setMonthIndex turns a month list into
 * runs through joinMonths and appends them. onMeasure sets the height from the row count,
 * onSizeChanged takes the column width and separator positions from the width, and onDraw uses
 * both. Month values are zero-based column indices, so value i fills column i. Exceptions while
 * sizing, drawing or converting are caught and logged only in debug mode.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import kotlin.math.roundToInt

class AnnualCycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    companion object {
        private const val MONTH_COUNT = 12
    }

    private val mColorGrey = Color.parseColor("#E8E8E8");

    private val mSeparatorPaint = Paint().apply {
        isAntiAlias = true
        color = mColorGrey
        strokeWidth = ResUtils.getDimension(R.dimen.x2)
        style = Paint.Style.STROKE
    }

    private val mIntervalPaint = Paint().apply {
        isAntiAlias = true
    }
    /**
     * Rows in call order; a row's index picks its vertical slot.
     */
    private val monthIntervalList: MutableList<MonthIntervalEntity> = mutableListOf()

    private val mViewRadius: Float = ResUtils.getDimension(R.dimen.x16)

    private val mViewVerticalPadding: Float = ResUtils.getDimension(R.dimen.x32)

    private val mIntervalVerticalPadding: Float = ResUtils.getDimension(R.dimen.x16)

    private val mIntervalHeight: Float = ResUtils.getDimension(R.dimen.x32)

    /**
     * One row's slot: the interval padding above, the bar, and the interval padding below.
     */
    private val mOneIntervalHeight
        get() = 1 * mIntervalVerticalPadding + mIntervalHeight + 1 * mIntervalVerticalPadding

    private val mSeparatorXPosition = mutableListOf<Float>()

    private var mIntervalUnitWidth: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's height spec is ignored. The height is the top and bottom view padding plus
        // one slot per row, so with no rows only the two paddings remain.
        val exactlyHeight = ((2 * mViewVerticalPadding) + (monthIntervalList.size * mOneIntervalHeight)).roundToInt()
        setMeasuredDimension(measuredWidth, exactlyHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            // For example, w=1200 gives a unit of 100 and separators at 100, 200, … 1100; the
            // border covers both edges.
            mIntervalUnitWidth = w.toFloat() / MONTH_COUNT
            mSeparatorXPosition.clear()
            for (i in 0 until MONTH_COUNT - 1) {
                val item = mIntervalUnitWidth + i * mIntervalUnitWidth
                mSeparatorXPosition.add(item)
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            drawOuterRect(canvas)
            drawSeparators(canvas)
            drawMonthIntervals(canvas)
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    private fun drawOuterRect(canvas: Canvas) {
        // Each edge is inset by half the stroke width so the whole border stroke lies inside the
        // view bounds.
        canvas.drawRoundRect(
            0.0f + mSeparatorPaint.strokeWidth / 2f, //左
            0.0f + mSeparatorPaint.strokeWidth / 2f, //上
            width - mSeparatorPaint.strokeWidth / 2f, //右
            height - mSeparatorPaint.strokeWidth / 2f, //下
            mViewRadius,
            mViewRadius,
            mSeparatorPaint
        )
    }

    private fun drawSeparators(canvas: Canvas) {
        mSeparatorXPosition.forEach { xPosition ->
            canvas.drawLine(xPosition, 0f, xPosition, height.toFloat(), mSeparatorPaint)
        }
    }

    private fun drawMonthIntervals(canvas: Canvas) {
        monthIntervalList.forEachIndexed { index, monthIntervalEntity ->
            val baseHeight =
                index * mOneIntervalHeight + mViewVerticalPadding + mIntervalVerticalPadding + mIntervalHeight / 2
            monthIntervalEntity.monthIntervalList.forEach {
                // Column i spans i*unit to (i+1)*unit. With unit 100 and stroke 2, run (3,5)
                // covers 301 to 599, which keeps the bar off the separator lines.
                val startPosition = it.start * mIntervalUnitWidth + mSeparatorPaint.strokeWidth / 2f
                val endPosition = (it.end + 1) * mIntervalUnitWidth - mSeparatorPaint.strokeWidth / 2f
                // The shared paint is recoloured for each row before its bars are drawn.
                mIntervalPaint.color = monthIntervalEntity.color
                canvas.drawRect(
                    /* left = */ startPosition,
                    /* top = */ baseHeight - mIntervalHeight / 2,
                    /* right = */ endPosition,
                    /* bottom = */ baseHeight + mIntervalHeight / 2,
                    /* paint = */ mIntervalPaint
                )
            }
        }
    }

    fun clearMonthData() {
        monthIntervalList.clear()
        // The height follows the row count, so the view is measured again.
        requestLayout()
        invalidate()
    }

    /**
     * Appends a row and never replaces earlier ones. Use clearMonthData to reset. postInvalidate
     * and the posted requestLayout, which measures the taller view again, allow this to be called
     * off the UI thread.
     */
    fun setMonthIndex(monthIntervalList: List<Int>, color: Int) {
        try {
            this.monthIntervalList.add(joinMonths(monthIntervalList, color))
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        post { requestLayout() }
        postInvalidate()
    }


    /**
     * Sorts and removes duplicates, then extends each run while the next value is one more than
     * the last. For example, [5,3,4,9,9] becomes [3,4,5,9], which gives (3,5) and (9,9). An empty
     * list gives a row with no bars that still takes a slot.
     */
    private fun joinMonths(monthList: List<Int>, color: Int): MonthIntervalEntity {
        var remainingMonths = monthList.sorted().distinct()
        val result = mutableListOf<MonthInterval>()

        while (remainingMonths.isNotEmpty()) {
            val start = remainingMonths.first()
            remainingMonths = remainingMonths.drop(1)
            var end = start

            while (remainingMonths.isNotEmpty() && remainingMonths.first() == end + 1) {
                end = remainingMonths.first()
                remainingMonths = remainingMonths.drop(1)
            }
            result.add(MonthInterval(start, end))
        }

        return MonthIntervalEntity(result, color)
    }

    private data class MonthInterval(val start: Int, val end: Int)

    private data class MonthIntervalEntity(
        val monthIntervalList: List<MonthInterval>,
        val color: Int
    )
}
