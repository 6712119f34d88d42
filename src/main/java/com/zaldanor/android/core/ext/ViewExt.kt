package com.zaldanor.android.core.ext

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores a click coming less than [interval] ms after the last one it
 * let through. A null action removes the listener.
 */
fun View.setSingleClickListener(interval: Int = 500, action: View.OnClickListener?) {
    setSingleClickListener(interval.toLong(), action)
}

/**
 * The same as the other setSingleClickListener, with the interval given as [delay] ms.
 */
fun View.setSingleClickListener(delay: Long, action: View.OnClickListener?) {
    if (action == null) {
        setOnClickListener(null)
        return
    }
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last == null || now - last >= delay) {
            lastClick = now
            action.onClick(view)
        }
    }
}

/** Gives the view the theme's bounded ripple as its pressed feedback. */
fun View.setRipple() {
    val value = android.util.TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    foreground = androidx.core.content.ContextCompat.getDrawable(context, value.resourceId)
}
