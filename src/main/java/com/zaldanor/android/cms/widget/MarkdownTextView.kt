/*
 * Lets a text view report a touch as handled only when it lands on a clickable span, so touches
 * elsewhere can fall through to its parent. When LocalLinkMovementMethod is the view's movement
 * method, it finds the span under the finger and sets linkHit during super.onTouchEvent.
 * onTouchEvent then returns that flag in place of the normal result.
 */
package com.zaldanor.android.cms.widget

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.LazyThreadSafetyMode

/**
 * TextView that, when [dontConsumeNonUrlClicks] is set, only consumes touches that hit a link.
 */
class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var linkHit = false
    var dontConsumeNonUrlClicks = true
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cleared first so that a flag from an earlier event cannot carry into this one.
        linkHit = false
        val res = super.onTouchEvent(event)
        return if (dontConsumeNonUrlClicks) linkHit else res
    }

    class LocalLinkMovementMethod private constructor() : LinkMovementMethod() {
        override fun onTouchEvent(
            widget: TextView,
            buffer: Spannable,
            event: MotionEvent
        ): Boolean {
            val action = event.action
            // Moves and cancels go straight to Touch for scrolling, with no link lookup.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event)
            }

            var x = event.x.toInt()
            var y = event.y.toInt()
            // Turns view coordinates into layout coordinates. A tap at x 120 with 20 px of left
            // padding and no scroll looks up x 100.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link =
                buffer.getSpans(off, off, ClickableSpan::class.java)
            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // A down event only highlights the span's range; the click fires on the up
                    // event.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0]))
                }
                if (widget is MarkdownTextView) {
                    widget.linkHit = true
                }
                return true
            }
            // A miss clears any highlight and returns false, even when Touch handled a scroll.
            Selection.removeSelection(buffer)
            Touch.onTouchEvent(widget, buffer, event)
            return false
        }

        companion object {

            /**
             * One shared instance, created on first use.
             */
            val instance: LocalLinkMovementMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                LocalLinkMovementMethod()
            }
        }
    }
}
