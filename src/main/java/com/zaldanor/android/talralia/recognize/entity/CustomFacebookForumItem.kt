/*
 * Renders a join-forum card and hands all of its behaviour to an optional callback. The callback
 * is told before each render, and it gets the tapped view and the stored forum URL when the join
 * area is clicked.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R

class CustomFacebookForumItem(
    private val facebookForumUrl: String,
    private val facebookForumItemCallback: FacebookForumItemCallback?,
    source: String
) : BaseItem(source) {

    /**
     * Builds an item with an empty URL, no callback and an empty source. Rendering it sets up a
     * click that does nothing.
     */
    constructor() : this("", null, "")

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_facebook_forum_item
    }

    interface FacebookForumItemCallback {
        fun beforeRender()
        fun onClick(view: View, facebookForumUrl: String)
    }

    companion object {
        @JvmStatic
        fun create(
            facebookForumUrl: String,
            facebookForumItemCallback: FacebookForumItemCallback?,
            source: String,
        ): CustomFacebookForumItem {
            return CustomFacebookForumItem(
                facebookForumUrl,
                facebookForumItemCallback,
                source
            )
        }
    }


    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        // Runs each time render runs, before the click listener is set, so it can fire more than
        // once for the same item.
        facebookForumItemCallback?.beforeRender()

        helper.getView<View>(R.id.ll_join_us).setSingleClickListener {
            facebookForumItemCallback?.onClick(it, facebookForumUrl)
        }
    }
}
