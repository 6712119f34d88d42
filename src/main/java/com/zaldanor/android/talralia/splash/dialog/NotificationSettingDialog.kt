/*
 * Shows a centered dialog with two buttons. Allow opens the system details settings for this app
 * and then closes the dialog; disallow only closes it.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.base.utils.SystemUtil

class NotificationSettingDialog : BaseCenterDialog() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The settings screen is opened with the host activity before the dialog dismisses itself;
        // this button is given a 600 ms argument, while the disallow button uses a plain click
        // listener.
        requireView().findViewById<TextView>(R.id.tv_allow).setSingleClickListener(600L) {
            SystemUtil.openApplicationDetailsSetting(activity)
            dismiss()
        }
        // Nothing is recorded on refusal, so the choice is not remembered here.
        requireView().findViewById<TextView>(R.id.tv_disallow).setOnClickListener {
            dismiss()
        }
    }
}
