/*
 * Renders a no-match row whose suggest-name button passes taps to suggestNameClick, which the
 * caller assigns after construction.
 */
package com.zaldanor.android.cmsui.entity

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cmsui.R

data class NoMatchItem(val pageName: String = "") : BaseItem(pageName) {

    var suggestNameClick: ClickListener<Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.item_cms_no_match
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        helper.addOnClickListener(R.id.btn_suggest_name)
        // Set on each render; a null suggestNameClick makes the tap do nothing.
        helper.getView<View>(R.id.btn_suggest_name).setOnClickListener {
            suggestNameClick?.onClick(it, null)
        }
    }

}
