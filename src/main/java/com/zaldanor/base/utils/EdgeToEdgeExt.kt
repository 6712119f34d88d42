/*
 * Extension functions that grow a view's padding, margin or height by the status-bar or
 * navigation-bar inset. Each one sets a window-insets listener that recomputes from a fixed base
 * every time, so repeated dispatches do not stack. Each then asks for insets at once if the view
 * is already attached.
 */
package com.zaldanor.base.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 给任意 View 应用“底部导航栏避让”
 *
 * @param extraPx 额外补偿值（像素），默认为 0
 */
fun View.applyNavigationBarPadding(extraPx: Int = 0) {
    // The original padding is captured once. For example, 16 + nav 48 + extra 8 gives 72 on every
    // dispatch, not 120 on the second one.
    val initialPaddingBottom = paddingBottom
    (this as? ViewGroup)?.clipToPadding = false
    // This replaces any insets listener already set on the view, so only the last apply call on a
    // view takes effect.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navBarHeight = insets
            .getInsets(WindowInsetsCompat.Type.navigationBars())
            .bottom
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            initialPaddingBottom + navBarHeight + extraPx
        )
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
    // A detached view gets its insets when it attaches, so a request is only needed here.
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}

fun View.applyNavigationBarMargin(baseMarginBottomPx: Int = 0) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val navBarHeight = insets
            .getInsets(WindowInsetsCompat.Type.navigationBars())
            .bottom

        // This throws if the parent's layout params are not MarginLayoutParams. The margin is set
        // to the base plus the inset, which replaces any margin set in XML.
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = baseMarginBottomPx + navBarHeight
        // Setting layoutParams again is what makes the view lay out with the new margin.
        v.layoutParams = lp

        insets
    }
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}

fun View.applyStatusBarPadding(extraPx: Int = 0) {
    val initialPaddingTop = paddingTop
    (this as? ViewGroup)?.clipToPadding = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val statusBarHeight = insets
            .getInsets(WindowInsetsCompat.Type.statusBars())
            .top
        v.setPadding(
            v.paddingLeft,
            initialPaddingTop + statusBarHeight + extraPx,
            v.paddingRight,
            v.paddingBottom
        )
        insets
    }
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}

fun View.applyStatusBarMargin(baseMarginTopPx: Int = 0) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val statusBarHeight = insets
            .getInsets(WindowInsetsCompat.Type.statusBars())
            .top

        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = baseMarginTopPx + statusBarHeight
        v.layoutParams = lp

        insets
    }
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}

/**
 * The height becomes the base plus the bottom inset, for example 56 + 48 = 104 px.
 */
fun View.applyNavigationBarHeight(baseHeightPx: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->

        val bottomInset = insets
            .getInsets(WindowInsetsCompat.Type.navigationBars())
            .bottom

        val lp = v.layoutParams as ViewGroup.LayoutParams
        lp.height = baseHeightPx + bottomInset
        v.layoutParams = lp
        insets
    }
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}
