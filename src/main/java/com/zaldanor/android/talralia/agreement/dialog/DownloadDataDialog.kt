/*
 * Asks for an email address in a centered dialog and passes it to a listener once it passes the
 * email check. On a confirm tap, the field is read. Text that RegexUtils.isEmail rejects shows an
 * error dialog, and any other text goes to the listener registered through
 * setOnDownloadDataListener.
 */
package com.zaldanor.android.talralia.agreement.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.agreement.R
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.base.utils.DialogUtil
import com.zaldanor.utils.data.RegexUtils
import com.google.android.material.textfield.TextInputEditText

class DownloadDataDialog : BaseCenterDialog() {

    private var onDownloadDataListener: OnDownloadDataListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_download_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_confirm).setSingleClickListener(600L) {
            val email = requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString()
            if (!RegexUtils.isEmail(email)) {
                DialogUtil.showConfirmDialog(context, R.string.text_invalid_email_address_title, R.string.text_invalid_email_address_content)
                // Stops here, so a rejected address never reaches the listener. The dialog stays
                // open for another try.
                return@setSingleClickListener
            }
            // The dialog is not dismissed here, so closing it after a valid address is up to the
            // listener.
            onDownloadDataListener?.onDownloadData(email)
        }
    }

    /**
     * Returns this for chaining. Passing null makes a valid confirm tap do nothing.
     */
    fun setOnDownloadDataListener(listener: OnDownloadDataListener?): DownloadDataDialog {
        this.onDownloadDataListener = listener
        return this
    }

    interface OnDownloadDataListener {
        fun onDownloadData(email: String)
    }
}
