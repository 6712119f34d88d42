/*
 * Shows a CmsName as a CMS list card: the item inflates item_cms_namecard and, on each render,
 * hands its stored cmsName to the InfoSummaryView in that layout.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.widget.InfoSummaryView
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName

class CustomNameCardItem(val cmsName: CmsName, pageFrom: String) : BaseItem(pageFrom) {
    override fun getLayoutId(): Int {
        return R.layout.item_cms_namecard
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val infoSummaryView = helper.getView<InfoSummaryView>(R.id.info_summary_view)
        // The second argument is passed as null, so the card is drawn only from cmsName and the
        // ExtraData is not used.
        infoSummaryView.updateUI(cmsName,null)
    }
}
