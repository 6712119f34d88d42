/*
 * Shows a toast centred on the screen, built from an optional title and a message given either as
 * text or as a string resource.
 */
package com.zaldanor.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast

/**
 * A short message in the middle of the screen, with an optional title line.
 */
object CenterToastDialog {
    /**
     * A null context shows nothing. A title that is not empty goes on its own line above the
     * message. A duration of 0 gives LENGTH_SHORT, and any other value gives LENGTH_LONG.
     */
    fun showToast(context: Context?, icon: Drawable?, title: String?, message: String, duration: Int) {
        context ?: return
        val text = if (title.isNullOrEmpty()) message else "$title\n$message"
        Toast.makeText(context, text, if (duration == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }

    /**
     * Resolves the message resource with the given context, then delegates to the overload above,
     * so both overloads behave the same.
     */
    fun showToast(context: Context?, icon: Drawable?, title: String?, messageId: Int, duration: Int) {
        context ?: return
        showToast(context, icon, title, context.getString(messageId), duration)
    }
}
