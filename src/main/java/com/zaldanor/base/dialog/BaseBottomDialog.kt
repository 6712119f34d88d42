package com.zaldanor.base.dialog

import android.view.Gravity
import android.view.ViewGroup

/**
 * A dialog shown across the bottom of the screen.
 */
abstract class BaseBottomDialog : BaseDialog() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
