/*
 * Shows a centered dialog for deleting an account. The delete action stays dimmed and inert until
 * the user ticks a confirmation row. setConfirmed redraws the text, the icon and the click
 * handlers from one boolean, and tapping the row calls it again with the opposite value.
 */
package com.zaldanor.android.talralia.agreement.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.agreement.R
import com.zaldanor.base.dialog.BaseCenterDialog

class DeleteAccountDialog : BaseCenterDialog() {

    /**
     * If this is null, a confirmed delete tap does nothing. The dialog never dismisses itself on
     * delete.
     */
    private var onDeleteListener: OnDeleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Every new view starts unconfirmed, so delete is dimmed at 0.5 alpha until the row is
        // tapped.
        setConfirmed(false)
    }

    private fun setConfirmed(isConfirmed: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_delete).alpha = if (isConfirmed) 1f else 0.5f
        // Delete is only clickable once the user has ticked the confirmation
        requireView().findViewById<TextView>(R.id.tv_delete).setSingleClickListener(600L, if (isConfirmed) View.OnClickListener {
            onDeleteListener?.onDelete()
        } else null)
        requireView().findViewById<ImageView>(R.id.iv_circle).setImageResource(if (isConfirmed) R.drawable.circle_selected else R.drawable.shape_oval_stroke_theme)
        // This listener captures the current isConfirmed, so each tap flips the state: false, then
        // true, then false again.
        requireView().findViewById<LinearLayout>(R.id.confirm_container).setOnClickListener {
            setConfirmed(!isConfirmed)
        }
    }

    /**
     * Returns this so the listener can be set in a call chain.
     */
    fun setOnDeleteListener(listener: OnDeleteListener?): DeleteAccountDialog {
        this.onDeleteListener = listener
        return this
    }

    fun interface OnDeleteListener {
        fun onDelete()
    }
}
