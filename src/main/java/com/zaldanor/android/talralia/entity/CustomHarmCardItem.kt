/*
 * A BaseItem subclass that holds a card's title, tags and other display data, plus a nullable
 * click listener. The factory yields no instance, so the item is built through its constructor.
 */
package com.zaldanor.android.talralia.entity

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsTag
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import io.noties.markwon.Markwon

class CustomHarmCardItem(
    private val name: String,
    private val title: String,
    private val summary: String,
    private val iconUrl: String,
    private val tags: List<CmsTag>,
    private val isDangerous: Boolean,
    private val markwon: Markwon,
    pageFrom: String
) : BaseItem(pageFrom) {

    companion object {
        fun create(
            cmsName: CmsName,
            markwon: Markwon,
            pageFrom: String
        ): CustomHarmCardItem? {
            // Never builds an item from a CmsName
            return null
        }
    }

    /**
     * Layout id 0 is not a valid Android resource id, so there is no layout to inflate for this
     * item.
     */
    override fun getLayoutId(): Int = 0

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        // Intentionally empty: this item has no layout of its own
    }

    /**
     * Returns the list passed to the constructor itself, not a copy.
     */
    fun getTags(): List<CmsTag> = tags

    interface OnHarmCardClickListener {
        /**
         * Hands the card's tag list and title to a handler in a single call.
         */
        fun onCardClick(tags: List<CmsTag>, title: String)
    }

    /**
     * Starts null and is set from outside, so a caller must null-check it before calling
     * onCardClick.
     */
    var clickListener: OnHarmCardClickListener? = null
}
