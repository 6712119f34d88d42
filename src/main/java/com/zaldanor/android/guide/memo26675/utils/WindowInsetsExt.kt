/*
 * View extensions that set bottom padding from the navigation bar inset, or top margin from the
 * status bar inset, and recompute it on every insets dispatch.
 */
package com.zaldanor.android.guide.memo26675.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/*
    导航栏高度 view.applyNavigationBarPadding()
    状态栏高度 view.applyStatusBarMargin(0 )*/

fun View.applyNavigationBarPadding(extraPx: Int = 0) {
    // Captured once, so each dispatch sets initial + inset + extra (16 + 48 + 8 = 72) instead of
    // adding up.
    val initialPaddingNav = paddingBottom

    // 若没开启，不需要，但先显式关掉可避免某些主题下被裁切
    if (this is ViewGroup) clipToPadding = false

    // A view holds only one such listener, so calling both extensions on one view keeps only the
    // later one.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, initialPaddingNav + nav + extraPx)
        // Insets are returned unconsumed, so children still receive them.
        insets
    }

    if (isAttachedToWindow) ViewCompat.requestApplyInsets(this)
}

fun View.applyStatusBarMargin(baseMarginTopPx: Int = 0) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The layout params must be MarginLayoutParams, or the cast throws.
            topMargin = baseMarginTopPx + sb
        }.also { v.layoutParams = it }
        insets
    }
    if (isAttachedToWindow) ViewCompat.requestApplyInsets(this)
}
