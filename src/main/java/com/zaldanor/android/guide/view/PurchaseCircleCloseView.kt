/*
 * Draws a fixed-size circle with an "X" over it, whose colours and stroke width come from defaults
 * that an AB-test JSON payload can override. The config is fetched each time the view attaches to
 * a window, then parsed into the colour and width fields. updatePaintColors copies those fields
 * into the two paints, and onDraw uses the paints to draw the circle first and the X on top of it.
 */
package com.zaldanor.android.guide.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.abtest.AbtestGetVariableDataRequest
import com.zaldanor.utils.stability.LogUtils
import org.json.JSONObject

/**
 * 自定义圆形"X"关闭按钮视图
 * 支持AB测试配置的颜色和样式
 */
class PurchaseCircleCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 默认颜色配置
    private var closeBgColor = 0x33000000.toInt() // 圆形背景色
    private var xColor = 0x66EAEAEA.toInt()        // X线条颜色
    /**
     * Kept in dp; updatePaintColors converts it to pixels, so the JSON value is also read as dp.
     */
    private var xStrokeWidth = 1f  // X线条宽度（dp）

    // 绘图工具
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * The round cap gives the four ends of the X rounded tips instead of square ones.
     */
    private val xPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    init {
        // Applies the default fields so the paints already hold valid colours before any config is
        // loaded.
        updatePaintColors()
    }

    // 加载AB测试配置
    private fun loadABTestConfig() {
        try {
            // Falls back to page type 0 when the context is not an Activity or the intent has no
            // such extra.
            val pageType = (context as? Activity)?.intent?.getIntExtra("arg_page_type", 0) ?: 0
            // A null result becomes "", and the empty check below then skips parsing.
            val variableData = AbtestGetVariableDataRequest("conversion_page", pageType.toString()).toResult() ?: ""
            if (variableData.isNotEmpty()) {
                parseJsonConfig(variableData)
            }
        } catch (ex: Exception) {
            // Load failures are swallowed, so the view keeps its current colours; the stack trace
            // is logged only in debug mode.
            if (AppContext.isDebugMode)
                LogUtils.e(Log.getStackTraceString(ex))
        }
    }

    // 解析JSON配置
    private fun parseJsonConfig(variableData: String) {
        try {
            val json = JSONObject(variableData)
            
            if (json.has("bgColor")) {
                val bgColorStr = json.getString("bgColor")
                // Turns the "0xAARRGGBB" form into the "#AARRGGBB" form that Color.parseColor
                // accepts, e.g. "0x66EAEAEA" becomes "#66EAEAEA".
                closeBgColor = Color.parseColor(bgColorStr.replace("0x", "#"))
            }
            
            if (json.has("xColor")) {
                val xColorStr = json.getString("xColor")
                xColor = Color.parseColor(xColorStr.replace("0x", "#"))
            }
            
            if (json.has("xStrokeWidth")) {
                xStrokeWidth = json.getDouble("xStrokeWidth").toFloat()
            }
            
            // Paints only pick up new field values here, and invalidate then forces a redraw with
            // them.
            updatePaintColors()
            invalidate()
        } catch (ex: Exception) {
            if (AppContext.isDebugMode)
                LogUtils.e(Log.getStackTraceString(ex))
        }
    }

    private fun updatePaintColors() {
        backgroundPaint.color = closeBgColor
        xPaint.color = xColor
        // Converts dp to pixels, e.g. 1dp at density 3.0 gives a 3px stroke.
        xPaint.strokeWidth = xStrokeWidth * resources.displayMetrics.density
    }

    /**
     * Ignores both measure specs, so the view is always a 23dp square whatever the parent or
     * layout asks for; at density 2.75 that is 63.25, truncated to 63px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 设置固定大小：23dp x 23dp
        val size = (23 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(size, size)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a detached and reattached view requests and parses the config
        // again.
        loadABTestConfig()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        val centerX = width / 2f
        val centerY = height / 2f

        // 绘制圆形背景
        drawExploreStyleBackground(canvas, width, height, centerX, centerY)

        // 绘制"X"
        drawX(canvas, width, height)
    }

    /**
     * Using half the smaller side keeps the circle inside the bounds; a 63px square gives radius
     * 31.5.
     */
    private fun drawExploreStyleBackground(canvas: Canvas, width: Float, height: Float, centerX: Float, centerY: Float) {
        // 计算圆形半径（取宽度和高度中的较小值，确保完整显示）
        val radius = minOf(width, height) / 2f
        
        // 直接绘制圆形背景
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
    }

    private fun drawX(canvas: Canvas, width: Float, height: Float) {
        // Padding is taken from the width only and used on both axes, which stays symmetric
        // because onMeasure makes the view square; for 63px the strokes run from 18.9 to 44.1.
        val padding = width * 0.3f // 线条距离边缘的内边距
        
        // 创建路径来绘制"X"
        val path = Path()
        
        // 左上到右下的对角线
        path.moveTo(padding, padding)
        path.lineTo(width - padding, height - padding)
        
        // 右上到左下的对角线
        path.moveTo(width - padding, padding)
        path.lineTo(padding, height - padding)
        
        canvas.drawPath(path, xPaint)
    }
}
