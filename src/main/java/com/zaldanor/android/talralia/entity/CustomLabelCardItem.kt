/*
 * Holds a list of label entries for a CMS card item built on BaseItem; each entry's secondary
 * constructors turn string resource ids into text through ResUtils before calling the primary
 * constructor.
 */
package com.zaldanor.android.talralia.entity

import android.content.Context
import androidx.annotation.StringRes
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.utils.app.ResUtils

/**
 * The list is kept by reference, so changes made through the caller's list show here.
 */
class CustomLabelCardItem(val labels: MutableList<SubLabelItem>, pageFrom: String): BaseItem(pageFrom) {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
    }

    companion object {
        fun create(cmsName: CmsName?, pageFrom: String): CustomLabelCardItem? {
            return null
        }
    }

    /**
     * Equality and copy use the resolved strings, not resource ids.
     */
    data class SubLabelItem(
        val title: String,
        val description: String,
        val url: String? = null
    ) {

        /**
         * Both ids are resolved once, at construction.
         */
        constructor(@StringRes title: Int, @StringRes description: Int, url: String? = null): this(
            ResUtils.getString(title),
            ResUtils.getString(description),
            url
        )

        /**
         * Only the title is resolved; the description is kept as given.
         */
        constructor(@StringRes title: Int, description: String, url: String? = null): this(
            ResUtils.getString(title),
            description,
            url
        )

    }
}
