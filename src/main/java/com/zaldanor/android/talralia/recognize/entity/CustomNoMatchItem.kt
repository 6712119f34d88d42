/*
 * Provides a CMS list item for the no-match case whose retake button calls back, through the
 * listener lambda given at construction, into the code that created the item.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R

class CustomNoMatchItem(pageFrom: String,val listener:()->Unit) : BaseItem(pageFrom) {
    override fun getLayoutId(): Int {

        return R.layout.cms_custom_no_match
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        // The click handler is set again on every render, so a rebound view keeps calling this
        // item's listener.
        helper.getView<TextView>(R.id.btn_retake).setSingleClickListener {
            listener()
        }
    }
}
