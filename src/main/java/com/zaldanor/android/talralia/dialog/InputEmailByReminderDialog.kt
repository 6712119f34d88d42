package com.zaldanor.android.talralia.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.zaldanor.android.talralia.databinding.DialogInputEmailByReminderBinding
import com.zaldanor.base.dialog.BaseBottomDialog
import com.zaldanor.base.dialog.BaseDialog

/**
 * The listener is optional. When it is null, both buttons do nothing.
 */
class InputEmailByReminderDialog(private val onEmailReminderListener: OnEmailReminderListener? = null) :
    BaseBottomDialog() {

    private lateinit var binding: DialogInputEmailByReminderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogInputEmailByReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each callback passes this dialog so the listener can close it. Nothing in this class
        // dismisses the dialog itself.
        binding.composeView.setContent {
            InputEmailByReminderDialogView(
                Modifier,
                onEmailSubmit = { email ->
                    onEmailReminderListener?.onEmailSubmit(this@InputEmailByReminderDialog, email)
                }, onNoNeed = {
                    onEmailReminderListener?.onNoNeed(this@InputEmailByReminderDialog)
                }
            )
        }

    }

    interface OnEmailReminderListener {
        fun onEmailSubmit(dialog: BaseDialog, email: String)
        fun onNoNeed(dialog: BaseDialog)
    }

    companion object {

        fun open(listener: OnEmailReminderListener, fragmentManager: FragmentManager?) {
            // With no FragmentManager, the dialog is silently not shown. The fixed tag lets
            // callers find it by tag.
            fragmentManager ?: return
            InputEmailByReminderDialog(onEmailReminderListener = listener).show(
                fragmentManager, "__input_email_by_reminder_dialog__"
            )
        }

    }
}
