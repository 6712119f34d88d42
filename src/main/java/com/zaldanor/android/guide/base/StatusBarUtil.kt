package com.zaldanor.android.guide.base

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Status bar styling of the purchase pages.
 */
object StatusBarUtil {
    /** Lays the page out behind a transparent status bar. */
    @JvmStatic
    fun setImmerseLayout(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons when [lightMode], for a light page. */
    @JvmStatic
    fun setStatusBarLightMode(window: Window, lightMode: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightMode
    }
}
