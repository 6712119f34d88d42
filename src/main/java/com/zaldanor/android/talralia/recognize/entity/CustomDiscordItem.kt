/*
 * Shows a fixed layout and forwards clicks on its join-us view, along with the stored URL, to an
 * optional callback. On each render, the callback's beforeRender runs first, and then the click
 * listener is attached.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R

class CustomDiscordItem(
    private val discordUrl: String = "",
    private val discordItemCallback: DiscordItemCallback? = null,
    source: String = ""
) : BaseItem(source) {

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_discord_forum_item
    }

    override fun render(
        context: Context,
        helper: BaseViewHolder,
        data: ExtraData
    ) {
        // With a null callback, the listener is still attached, but its clicks do nothing.
        discordItemCallback?.beforeRender()
        helper.getView<View>(R.id.ll_join_us).setSingleClickListener {
            discordItemCallback?.onClick(
                it,
                discordUrl
            )
        }
    }

    interface DiscordItemCallback {
        fun beforeRender()
        fun onClick(view: View, discordUrl: String)
    }

    companion object {
        @JvmStatic
        fun create(
            discordUrl: String,
            discordItemCallback: DiscordItemCallback?,
            source: String
        ): CustomDiscordItem {
            // @JvmStatic lets Java callers call this as a static method; the result matches the
            // constructor.
            return CustomDiscordItem(discordUrl, discordItemCallback, source)
        }
    }
}
