/*
 * Shows a fixed no-match list item and forwards a tap on its retake button to an optional
 * NoMatchListener.
 */
package com.zaldanor.android.talralia.entity

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.R

class CustomNoMatchItem(
    pageFrom: String,
    private val listener: NoMatchListener?
) : BaseItem(pageFrom) {
    /**
     * Every callback defaults to a no-op, so an implementer overrides only the ones it needs.
     */
    interface NoMatchListener {
        fun retakeListener() {}
        fun suggestNameListener() {}

        fun resultChangeListener() {}
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val view = helper.getView<TextView>(R.id.btn_retake)
        // The retake button calls resultChangeListener, not retakeListener; with a null listener
        // the tap does nothing.
        view.setSingleClickListener {
            listener?.resultChangeListener()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_no_match
    }
}
