/*
 * Keeps a view's bottom padding equal to its original padding plus the navigation-bar inset and an
 * optional extra, recomputed on every insets dispatch.
 */
package com.zaldanor.android.guide.memo50425.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 底部安全区 inset，用于 edge-to-edge 下避免 bottom 区域被导航栏遮挡。
 */
fun View.applyNavigationBarPadding(extraPx: Int = 0) {
    // Read once, so each inset pass replaces the added amount instead of stacking it onto padding
    // already increased.
    val basePadding = paddingBottom
    if (this is ViewGroup) {
        clipToPadding = false
    }
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePadding + nav.bottom + extraPx)
        insets
    }
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}
