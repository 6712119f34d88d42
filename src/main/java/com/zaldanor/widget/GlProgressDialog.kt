package com.zaldanor.widget

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView

/**
 * A modal dialog with a spinning progress indicator and a line of text.
 */
object GlProgressDialog {
    /** Shows the dialog over the activity and returns it. */
    @JvmStatic
    fun show(activity: Activity, cancelable: Boolean, content: String): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_gl_progress)
        dialog.findViewById<TextView>(R.id.tv_progress_content).text = content
        dialog.setCancelable(cancelable)
        dialog.show()
        return dialog
    }
}
