/*
 * Gives a view bottom padding equal to the navigation bar height plus its own original bottom
 * padding, and re-applies it on each window insets dispatch.
 */
package com.zaldanor.android.guide.memo26325.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyNavigationBarPadding() {
    // The padding is captured once, so repeated insets passes add to the original values instead
    // of stacking.
    val initialPadding = paddingStart to paddingEnd
    val top = paddingTop
    val bottom = paddingBottom
    if (this is ViewGroup) clipToPadding = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val navigationBars = insets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        )
        view.setPaddingRelative(
            initialPadding.first,
            top,
            initialPadding.second,
            bottom + navigationBars.bottom
        )
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
