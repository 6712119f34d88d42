/*
 * A text view that, after each draw, compares its text size with the size seen at the previous
 * draw and tells an optional listener only when they differ.
 */
package com.zaldanor.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SizeAwareTextView : AppCompatTextView {
    interface OnTextSizeChangedListener {
        fun onTextSizeChanged(view: SizeAwareTextView, textSize: Float)
    }

    /**
     * Each constructor sets this after super has applied the attributes, so the first draw reports
     * nothing unless the size changed after construction.
     */
    private var lastTextSize: Float

    private var onTextSizeChangedListener: OnTextSizeChangedListener? = null

    constructor(context: Context) : super(context) {
        lastTextSize = textSize
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        lastTextSize = textSize
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        lastTextSize = textSize
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lastTextSize != textSize) {
            // This is updated even with no listener set, so changes made then are never reported
            // later.
            lastTextSize = textSize
            onTextSizeChangedListener?.onTextSizeChanged(this, textSize)
        }
    }

    fun setOnTextSizeChangedListener(onTextSizeChangedListener: OnTextSizeChangedListener?) {
        this.onTextSizeChangedListener = onTextSizeChangedListener
    }
}
