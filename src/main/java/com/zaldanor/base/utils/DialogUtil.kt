/*
 * Builds simple AlertDialogs for a given context. These are a name-entry prompt, a message with
 * one confirm button, and a short thanks dialog that closes itself. The thanks dialog goes through
 * a Fragment overload that passes on the fragment's context and view. The view schedules the
 * automatic close.
 */
package com.zaldanor.base.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zaldanor.base.R
import com.zaldanor.base.presenter.ILogEvent
import com.zaldanor.utils.ui.ToastUtils

object DialogUtil : ILogEvent {

    /**
     * The name is read in the positive-button callback, after the dialog has inflated the
     * edit-text layout.
     */
    @Deprecated("suggest name dialog has been updated, this method could be removed later in the future.")
    fun showSuggestName(context: Context, listener: OnSuggestNameListener? = null) {
        // The layout is inflated without a parent, so the dialog sizes the view itself.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.result_base_text_suggest_name)
            .setView(LayoutInflater.from(context).inflate(R.layout.layout_edit_text, null))
            .setPositiveButton(R.string.text_confirm) { dialog, _ ->
                val editText = (dialog as AlertDialog).findViewById<EditText>(R.id.et)
                val name = editText?.text?.toString()
                // A null or empty name shows a failure toast and skips the listener. The positive
                // button still closes the dialog.
                if (name.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.text_failed)
                } else {
                    listener?.onSuggestName(name)
                }
            }
            .show()
        // This keeps the soft keyboard open so the user can type right away.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /** A message with an OK button; a null context shows nothing. */
    fun showConfirmDialog(context: Context?, titleId: Int, messageId: Int) {
        AlertDialog.Builder(context ?: return).setTitle(titleId).setMessage(messageId)
            .setPositiveButton(R.string.text_confirm, null).show()
    }

    /**
     * A fragment without a view still shows the dialog. Without a view, nothing posts the timed
     * close, so it stays open until dismissed.
     */
    fun showThanksForIdentificationDialog(
        fragment: Fragment?,
        onDismiss: ((DialogInterface) -> Unit)? = null
    ) =
        showThanksForIdentificationDialog(fragment?.context, fragment?.view, onDismiss)

    private fun showThanksForIdentificationDialog(
        context: Context?,
        view: View?, onDismiss: ((DialogInterface) -> Unit)? = null
    ) {
        // A null context shows nothing and does not call onDismiss.
        context?.let {
            AlertDialog.Builder(it)
                .setView(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_thanks, null, false)
                        .apply {
                            findViewById<TextView>(R.id.tv)?.setText(R.string.search_suggest_text_thanks_identification)
                        })
                .show().apply { onDismiss?.let { setOnDismissListener(it) } }.also { dialog ->
                    view?.postDelayed({
                        dialog.dismiss()
                    }, 1000 * 2)
                }
        }
    }
}
