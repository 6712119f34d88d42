/*
 * Renders markdown into a TextView with Markwon, then, when a listener is given, swaps each link
 * span for one over the same range that hands its URL to the listener instead of opening it.
 */
package com.zaldanor.android.cms.common

import android.text.Spannable
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.zaldanor.android.cms.listener.CmsLinkClickListener
import io.noties.markwon.Markwon

/**
 * Shows CMS markdown in a TextView; with a listener, its links go to the listener.
 */
object CmsMarkdown {
    fun setText(listener: CmsLinkClickListener?, textView: TextView, text: String) {
        Markwon.create(textView.context).setMarkdown(textView, text)
        // If the rendered text is not Spannable, the spans cannot be swapped, so the links stay as
        // Markwon set them.
        val spannable = textView.text as? Spannable ?: return
        if (listener == null) return
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) = listener.click(url)
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
