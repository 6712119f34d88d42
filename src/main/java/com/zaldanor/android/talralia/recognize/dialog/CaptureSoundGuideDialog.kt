/*
 * Full-width guide dialog that closes on a tap anywhere on its root layout and tells an optional
 * listener each time it is dismissed.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.app.Activity
import android.view.View
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.ui.base.BaseDialog
import com.zaldanor.utils.ui.ViewUtils

class CaptureSoundGuideDialog constructor(
    activity: Activity,
    private val listener: DialogCallback? = null
) : BaseDialog(activity, R.style.DialogBottomTransBackground) {

    interface DialogCallback {
        fun onDismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_capture_sound_guide
    }

    override fun getLogPageName(): String {
        return CaptureSoundGuideDialog::class.java.simpleName
    }

    override fun initView() {
        setWidth(ViewUtils.getScreenWidth())
        findViewById<View>(R.id.cl_dialog).setSingleClickListener {
            dismiss()
        }
    }

    /**
     * The tap handler in initView closes the dialog through this override, so the listener is
     * notified after the base class has finished dismissing.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onDismiss()
    }
}
