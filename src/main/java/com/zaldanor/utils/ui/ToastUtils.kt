/*
 * Shows toasts through the context that AppContext.peekContext returns, resolving resource ids to
 * text first. showError and showSuccess are plain short toasts with no look of their own.
 */
package com.zaldanor.utils.ui

import android.widget.Toast
import com.zaldanor.android.core.app.AppContext

/**
 * Toasts in the current context.
 */
object ToastUtils {
    @JvmStatic
    fun showShort(text: String) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(id: Int) = show(AppContext.peekContext().getString(id), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: String) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(id: Int) = show(AppContext.peekContext().getString(id), Toast.LENGTH_LONG)

    @JvmStatic
    fun showError(id: Int) = showShort(id)

    @JvmStatic
    fun showSuccess(id: Int) = showShort(id)

    private fun show(text: String, duration: Int) {
        // Toast.makeText needs a thread that has a Looper.
        Toast.makeText(AppContext.peekContext(), text, duration).show()
    }
}
