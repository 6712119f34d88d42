/*
 * Draws outlined text by keeping a second, unattached TextView in step with this one and painting
 * its text as a black stroke underneath. Layout params, measure, layout and text are mirrored onto
 * the copy, and onDraw paints the copy before the normal fill.
 */
package com.zaldanor.android.guide.memo26675.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.zaldanor.android.guide.memo26675.R

class StrokeTextView : TextView {
    private lateinit var borderText: TextView

    constructor(context: Context?) : super(context) {
        borderText = TextView(context)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        borderText = TextView(context, attrs)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        borderText = TextView(context, attrs, defStyle)
        init()
    }


    private fun init() {
        val tp = borderText.paint
        tp.strokeWidth = resources.getDimensionPixelSize(R.dimen.x3).toFloat()
        tp.style = Paint.Style.STROKE
        borderText.setTextColor(resources.getColor(R.color.Black))
        // Gravity has already been set by the super constructor, so copying it lines the outline
        // up with the fill.
        borderText.gravity = gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        borderText.layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val t: CharSequence? = borderText.text
        // A changed text is copied over and a redraw is requested before both views measure with
        // the same specs.
        if (t == null || t != text) {
            borderText.text = text
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        borderText.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        borderText.layout(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // Text changed without a new measure is pushed to the copy here too.
        if (borderText.text != text) {
            borderText.text = text
        }
        // Drawing the stroke first keeps it under the filled glyphs.
        borderText.draw(canvas)
        super.onDraw(canvas)
    }
}
