/*
 * Renders a CMS list item with a tip sentence whose keyword is tinted orange-red, plus a tappable
 * join area. On each render it calls the callback's beforeRender, fills the text, then sets the
 * click listener, which passes the tapped view to the callback's onClick. With a null callback the
 * item still renders, but both hooks do nothing.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.utils.app.ResUtils

class CustomRedditItem(private val redditItemCallback: RedditItemCallback?, source: String) :
    BaseItem(source) {
    companion object {
        @JvmStatic
        fun create(redditItemCallback: RedditItemCallback?, source: String): CustomRedditItem {
            return CustomRedditItem(redditItemCallback, source)
        }
    }

    /**
     * The no-argument form uses a null callback and an empty source, so the item renders but
     * reports nothing.
     */
    constructor() : this(null, "")

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_reddit_forum_item
    }

    private fun renderText(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.tv_slogan).apply {
            val sb =
                SpannableStringBuilder(ResUtils.getString(R.string.details_reddit_tips)).apply {
                    val keyWords = ResUtils.getString(R.string.details_reddit_redtips)
                    // The keyword is found case-insensitively and only its first match is colored;
                    // if it is absent (-1) the tip is shown uncolored.
                    val startIndex = this.indexOf(keyWords, ignoreCase = true)
                    if (startIndex != -1) {
                        this.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF4500")),
                            startIndex,
                            startIndex + keyWords.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            text = sb
        }
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        redditItemCallback?.beforeRender()
        renderText(helper)
        helper.getView<View>(R.id.ll_join_us).setSingleClickListener {
            redditItemCallback?.onClick(it)
        }
    }

    /**
     * The callback extends View.OnClickListener, so one object receives the join-area click, and
     * beforeRender runs before the view is filled on each render.
     */
    interface RedditItemCallback : View.OnClickListener {
        fun beforeRender()
    }
}
