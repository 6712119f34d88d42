/*
 * Shows a centered update prompt whose button calls SystemUtil.startMarket. In forced mode the
 * dialog cannot be cancelled and stays open after the button is tapped. setForced must be called
 * before the view is created, because onViewCreated turns isForced into isCancelable; the flag is
 * saved and restored when the fragment is recreated.
 */
package com.zaldanor.android.talralia.splash.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.DialogForceUpdateBinding
import com.zaldanor.base.dialog.BaseCenterDialog
import com.zaldanor.base.utils.SystemUtil

class ForceUpdateDialog : BaseCenterDialog() {

    private lateinit var binding: DialogForceUpdateBinding
    private var isForced = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogForceUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvContent.setText(R.string.warning_text_update)
        // A restored value wins over the field, which starts again at false when the fragment is
        // recreated.
        savedInstanceState?.let { isForced = it.getBoolean(KEY_FORCED, isForced) }
        isCancelable = !isForced
        binding.tvUpdate.setSingleClickListener(600L) {
            SystemUtil.startMarket(activity)
            // isCancelable mirrors !isForced, so only the optional prompt closes itself.
            if (isCancelable) {
                dismiss()
            }
        }
    }

    fun setForced(bool: Boolean): ForceUpdateDialog {
        isForced = bool
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_FORCED, isForced)
    }

    private companion object {
        const val KEY_FORCED = "force_update_is_forced"
    }
}
