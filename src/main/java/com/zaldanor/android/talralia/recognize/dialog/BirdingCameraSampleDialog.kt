/*
 * Shows the sample picture and reports exactly one outcome to the Callback. onShot is reported
 * when the shot button is tapped, and onClose for any other way the dialog is dismissed.
 */
package com.zaldanor.android.talralia.recognize.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.databinding.DialogBirdingCameraSampleBinding
import com.zaldanor.base.dialog.BaseCenterDialog

/**
 * The birding camera's sample picture: "try it" shoots the sample, close dismisses.
 */
class BirdingCameraSampleDialog : BaseCenterDialog() {

    interface Callback {
        fun onShot()

        fun onClose()
    }

    private lateinit var binding: DialogBirdingCameraSampleBinding
    private var callback: Callback? = null
    /**
     * Set before dismiss() so that onDismiss can tell a shot from a close. Without it, onShot
     * would be followed by onClose.
     */
    private var shot = false

    /**
     * Returns the dialog itself, so the callback can be set in a chain before the dialog is shown.
     */
    fun setDialogCallback(callback: Callback) = apply { this.callback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBirdingCameraSampleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setSingleClickListener filters out repeated quick taps, so one press calls onShot once.
        binding.btnShot.setSingleClickListener(600) {
            shot = true
            callback?.onShot()
            dismiss()
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal ends here, including the close icon. onClose is called only if no shot
        // was taken.
        if (!shot) callback?.onClose()
    }
}
