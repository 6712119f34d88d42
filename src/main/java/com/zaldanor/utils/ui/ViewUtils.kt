/*
 * Reads the display metrics of the current context at each call.
 */
package com.zaldanor.utils.ui

import com.zaldanor.android.core.app.AppContext

/**
 * Screen size and dp conversion for the current context.
 */
object ViewUtils {
    @JvmStatic
    fun getScreenWidth(): Int = AppContext.peekContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.peekContext().resources.displayMetrics.heightPixels

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * AppContext.peekContext().resources.displayMetrics.density + 0.5f).toInt()
}
