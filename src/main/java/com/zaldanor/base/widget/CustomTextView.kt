/*
 * Lets a text view shrink its text to fit and draw its glyphs thicker when the XML flag asks for
 * it. The constructor sets up uniform auto-size, then reads the `mediumStyle` attribute into
 * `isMediumStyle`, which `onDraw` checks on every pass.
 */
package com.zaldanor.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.zaldanor.base.R
import kotlin.math.roundToInt

/**
 * desc: 支持medium样式的textview
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read once from XML in `init` and fixed after that; false when the attribute is absent.
     */
    val isMediumStyle: Boolean

    init {

        // Auto-size runs from 6sp up to the starting text size in sp, in 1sp steps. For example,
        // 42px at a scaledDensity of 3 gives a 14sp maximum; the floor of 7 keeps the maximum
        // above the 6sp minimum.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            6,
            (getTextSize() / resources.displayMetrics.scaledDensity).roundToInt().coerceAtLeast(7),
            1,
            TypedValue.COMPLEX_UNIT_SP
        )

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomTextView
        )
        isMediumStyle = typedArray.getBoolean(R.styleable.CustomTextView_mediumStyle, false)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Stroking the glyph outlines 1.5px while filling them makes the glyphs thicker without
        // changing the typeface.
        if (isMediumStyle) {//使文字变得粗体
            paint.strokeWidth = 1.5f
            paint.style = Paint.Style.FILL_AND_STROKE
        }
        super.onDraw(canvas)
    }

}
