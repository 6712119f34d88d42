package com.zaldanor.android.membership.memo16881.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line TextView that makes its text smaller, down to half its size, until it fits the width.
 */
class AutoFitTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Captured once from the size set at construction, so each fit starts from the full size, not
     * the last shrunk one.
     */
    private val maxSize = textSize

    init {
        maxLines = 1
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Before layout the width is 0 and fit returns early; onSizeChanged fits again once a
        // width exists.
        fit(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fit(w)
    }

    private fun fit(viewWidth: Int) {
        val available = viewWidth - paddingLeft - paddingRight
        if (available <= 0) return
        val text = text?.toString().orEmpty()
        var size = maxSize
        paint.textSize = size
        // For a 40px size, the loop shrinks by 1px steps and stops at 20px, even if the text is
        // still too wide.
        while (size > maxSize / 2 && paint.measureText(text) > available) {
            size -= 1f
            paint.textSize = size
        }
        // The size is in pixels, matching the paint sizes measured above.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
