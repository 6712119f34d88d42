/*
 * Renders the plain no-match row, whose only behavior is passing taps on the suggest-name button
 * to suggestNameClick.
 */
package com.zaldanor.android.cms.entity

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.R
import com.zaldanor.android.cms.listener.ClickListener

/**
 * All instances built with the default argument are equal, since unused is the only constructor
 * property.
 */
data class NoMatchItem(val unused: Int = 0) : BaseItem("") {
    var suggestNameClick: ClickListener<Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.item_cms_no_match
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        helper.addOnClickListener(R.id.btn_suggest_name)

        // The listener is read at tap time and gets null as the payload.
        helper.getView<View>(R.id.btn_suggest_name).setOnClickListener {
            suggestNameClick?.onClick(it, null)
        }
    }
}
