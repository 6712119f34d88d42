/*
 * Binds community feed items to rows. convert fills the whole row, while convertPayloads redraws
 * only the suggestion text for a payload_vote update and leaves any other payload to the base
 * adapter. Clicks on the row's buttons are registered as child clicks for the adapter's listener.
 */
package com.zaldanor.android.talralia.splash.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.splash.R
import com.mirivex.generatedAPI.api.model.Item

/**
 * The community feed: each item's picture, owner, likes and the latest suggested name, with the
 * buttons the feed's screen handles.
 */
class CommunityAdapter : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_community) {

    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.itemView.apply {
            Glide.with(this).load(item.picUrl).placeholder(R.drawable.default_picture_rect)
                .into(findViewById<ImageView>(R.id.item_image))
            findViewById<TextView>(R.id.tv_owner).text = item.owner?.nickname
            bindVotes(this.findViewById(R.id.tv_suggestion), item)
            // The heart is filled only when isCollected is true; null counts as not liked.
            findViewById<ImageView>(R.id.iv_like).setImageResource(if (item.isCollected == true) R.drawable.icon_like_sel else R.drawable.icon_like_nor)
            // A missing count shows 0.
            findViewById<TextView>(R.id.tv_like_count).text = (item.collectCount ?: 0).toString()
        }
        helper.addOnClickListener(R.id.item_image, R.id.iv_edit, R.id.iv_like, R.id.more, R.id.iv_share, R.id.iv_comment)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        // "payload_vote": a new suggestion only redraws the suggested name.
        if (payloads.firstOrNull() == "payload_vote") {
            // Only the first payload is checked; the rest of the row keeps its bound state.
            bindVotes(helper.itemView.findViewById(R.id.tv_suggestion), item)
        } else {
            super.convertPayloads(helper, item, payloads)
        }
    }

    private fun bindVotes(view: TextView, item: Item) {
        // The first suggestion in the list is shown; a null or empty list falls back to the
        // no-suggestion text.
        val suggestion = item.itemSuggestions?.firstOrNull()?.flowerName
        view.text = suggestion ?: view.context.getString(R.string.community_text_no_suggestion)
    }
}
