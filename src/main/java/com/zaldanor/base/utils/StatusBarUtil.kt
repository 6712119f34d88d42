package com.zaldanor.base.utils

import android.annotation.SuppressLint
import android.content.res.Resources

/**
 * The height of the system status bar.
 */
object StatusBarUtil {
    /** In pixels; 0 when the system defines no status bar height. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @get:JvmName("statusBarHeight")
    val statusBarHeight: Int
        get() = getStatusBarHeight()
}
