/*
 * Draws text with an outline by keeping a second text view that renders the same text as stroked
 * glyphs beneath this view's normal fill. The helper is built from the same constructor arguments
 * and then kept in step: text is copied in onMeasure and onDraw, text size and layout params are
 * forwarded by their overrides, and it is measured and laid out with this view's specs and bounds.
 * Painting the stroke first and the fill second leaves the outer part of each stroke visible
 * around the glyphs.
 */
package com.zaldanor.android.guide.memo26533.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.zaldanor.android.guide.memo26533.R

open class StrokeTextView : AppCompatTextView {

    // 描边颜色
    private var outLineColor: String = "#FFEECB"

    /**
     * Never added to a view hierarchy; it is only measured, laid out and drawn by hand from this
     * view's callbacks.
     */
    private val outLineTextView: AppCompatTextView

    constructor(context: Context) : super(context) {
        outLineTextView = AppCompatTextView(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        outLineTextView = AppCompatTextView(context, attrs)
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        outLineTextView = AppCompatTextView(context, attrs, defStyleAttr)
        init()
    }

    /**
     * Gravity is copied only once here, so later gravity changes on this view do not reach the
     * outline; the stroke width is the x4 dimension in pixels.
     */
    private fun init() {
        // 描边宽度
        val borderWidth = resources.getDimensionPixelSize(R.dimen.x4).toFloat()
        val paint: TextPaint = outLineTextView.paint
        paint.strokeWidth = borderWidth
        //设置描边样式
        paint.style = Paint.Style.STROKE
        //设置描边颜色
        outLineTextView.setTextColor(Color.parseColor(outLineColor))
        //保持和自身一样的重心
        outLineTextView.gravity = this.gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        outLineTextView.layoutParams = params
    }

    fun setOutLineTextViewFont(typeface:Typeface){
        outLineTextView.typeface = typeface
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognised string, and by then
     * outLineColor has already been replaced.
     */
    fun setOutLineColor(colorString: String) {
        outLineColor = colorString
        outLineTextView.setTextColor(Color.parseColor(outLineColor))
    }

    fun setStrokeWidth(width: Float) {
        val paint: TextPaint = outLineTextView.paint
        paint.strokeWidth = width
    }

    /**
     * Only this one-argument overload forwards the size; sizes set through the overload that takes
     * a unit are not copied to the outline.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        outLineTextView.textSize = size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //当进行文本重绘时，子类textView可能还没来得及更新文本，这里为了统一，直接获取自身的文本，并设置给子类
        if (outLineTextView.text == null || outLineTextView.text != text) {
            outLineTextView.text = text
            postInvalidate()
        }
        //强制测量子类TextView
        outLineTextView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //强制摆放子类TextView
        outLineTextView.layout(left, top, right, bottom)
    }

    /**
     * The stroke must be painted before super.onDraw so the fill covers the inner half of each
     * stroke.
     */
    override fun onDraw(canvas: Canvas) {
        //文本变化但未重新测量时，这里同样同步文本给子类
        if (outLineTextView.text != text) {
            outLineTextView.text = text
        }
        //强制绘制子类TextView，由于不确定背景是否有相应的绘制逻辑，为了简单，这里直接绘制
        outLineTextView.draw(canvas)
        super.onDraw(canvas)
    }
}
