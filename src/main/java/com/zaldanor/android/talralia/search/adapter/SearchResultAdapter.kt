/*
 * Binds search results into item_search_result rows, each with an image loaded by Glide and two
 * texts in which the current keyword is coloured. convert calls getCommonName and getLatinName,
 * which each show or hide their view and pass their text to renderKeyword to build the spans. The
 * keyword is read from the shared LiveData only at bind time, so rows already bound keep their old
 * highlighting until they are bound again.
 */
package com.zaldanor.android.talralia.search.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.search.R
import com.zaldanor.android.talralia.search.data.SearchResultData
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class SearchResultAdapter(private val keyWord: MutableLiveData<String>) :
    BaseQuickAdapter<SearchResultData, BaseViewHolder>(R.layout.item_search_result) {
    override fun convert(helper: BaseViewHolder, item: SearchResultData?) {
        item?.apply {
            helper.getView<ImageView>(R.id.iv_search_result_pic)?.also {
                // The image is center-cropped with corners rounded by the x16 dimension, and the
                // default drawable, loaded as a thumbnail request, fills the view until the main
                // image arrives.
                Glide.with(mContext)
                    .load(mainImageUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(ResUtils.getDimension(R.dimen.x16).toInt())
                    )
                    .thumbnail(
                        Glide.with(mContext)
                            .load(R.drawable.pic_search_result_default)
                            .transform(CenterCrop())
                    )
                    .into(it)
            }
            helper.setText(R.id.tv_search_result_name, getCommonName(helper, this))
            helper.setText(R.id.tv_search_result_latin_name, getLatinName(helper, this))
        }
    }

    /**
     * 获取俗名
     * 纯俗名，俗名+别名
     */
    private fun getCommonName(
        helper: BaseViewHolder,
        data: SearchResultData
    ): SpannableStringBuilder {
        val keyword = keyWord.value ?: ""
        // The view is set back to VISIBLE first because rows are recycled, and an earlier empty
        // item may have left it GONE.
        helper.getView<View>(R.id.tv_search_result_name).visibility = View.VISIBLE
        if (data.name.isEmpty()) {
            helper.getView<View>(R.id.tv_search_result_name).visibility = View.GONE
            return SpannableStringBuilder()
        }
        // The first name is the common name and the rest become aliases, so ["Rose", "Briar"] is
        // shown as "Rose(Briar)".
        return renderKeyword(data.name.first(), data.name.drop(1), keyword)
    }

    /**
     * 获取拉丁文名
     */
    private fun getLatinName(
        helper: BaseViewHolder,
        data: SearchResultData
    ): SpannableStringBuilder {
        val keyword = keyWord.value ?: ""
        helper.getView<View>(R.id.tv_search_result_latin_name).visibility = View.VISIBLE
        if (data.latinName.count() == 0) {
            helper.getView<View>(R.id.tv_search_result_latin_name).visibility = View.GONE
            return SpannableStringBuilder()
        }
        return renderKeyword(data.latinName, null, keyword)
    }

    /**
     * Highlights every case-insensitive match of keyword in origin plus any joined aliases
     * names, so matches inside aliases are coloured too.
     */
    private fun renderKeyword(
        origin: String,
        aliases: List<String>?,
        keyword: String
    ): SpannableStringBuilder {
        var targetString = origin
        val extraNames = aliases?.joinToString(", ")
        if (!extraNames.isNullOrEmpty()) {
            targetString = "$origin($extraNames)"
        }
        // This return also stops the loop below from running forever, since an empty keyword
        // matches at every index without moving forward.
        if (keyword.isEmpty()) {
            return SpannableStringBuilder(targetString)
        }
        val matchIndex = mutableListOf<Int>()
        var tempIndex = 0
        try {
            while (targetString.indexOf(keyword, tempIndex, true) != -1) {
                val index = targetString.indexOf(keyword, tempIndex, true)
                matchIndex.add(index)
                // Moving past the whole match keeps hits from overlapping: keyword "r" in
                // "Rose(Briar)" gives indexes 0, 6 and 9.
                tempIndex = index + keyword.length
            }
        } catch (e: Exception) {
            // Any indexes found before a failure are still highlighted; the stack trace is logged
            // only in debug mode.
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        val spannableString = SpannableStringBuilder(targetString)
        for (index in matchIndex) {
            // Each match gets a new span object, because setting the same span again would move it
            // instead of adding a second one.
            val highlight = ForegroundColorSpan(ResUtils.getColor(R.color.Theme))
            spannableString.setSpan(
                highlight,
                index,
                index + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
