/*
 * Builds a card listing the plants that the current plant is often confused with, with the plant
 * names styled inside the sentence. getConfuseCardSpannableString reads the plants from the tag's
 * JSON map and formats each one as "preferred(latin)". It then fills one of two string templates,
 * depending on whether there is one plant or several, and colours each full name and italicises
 * each Latin name. render calls it with cmsObject's preferred name and its confusion tag. Only
 * when both yield text does render bind that text and a click handler that passes the preferred
 * name to cardClick.
 */
package com.zaldanor.android.cms.entity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.R
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cms.model.CmsObject
import com.zaldanor.android.cms.model.CmsTag
import com.zaldanor.android.cms.util.CmsContentUtil
import com.zaldanor.utils.app.ResUtils

class ConfusionCard(val cmsObject: CmsObject): BaseItem("") {

    /**
     * Set by the owner. While it is null, card clicks do nothing.
     */
    var cardClick: ClickListener<String>? = null

    /**
     * Returns null when the tag yields no plants, so the caller can skip binding.
     */
    fun getConfuseCardSpannableString(plantName: String,cmsTag: CmsTag):SpannableString?{
        val cmsPlants = CmsContentUtil.findCmsPlant(cmsTag.getJsonMap())
        val plantNames = ArrayList<String>()
        val latinNames = ArrayList<String>()
        var text = ""
        var firstPlantNames = ""
        var lastPlantName = ""
        var tempPlantText = ""
        // All plants except the last collect into firstPlantNames with a trailing separator. For
        // A(a), B(b), C(c) this gives "A(a), B(b), " and lastPlantName "C(c)".
        cmsPlants.forEachIndexed { index, item ->
            tempPlantText = "${item.name.preferredName}(${item.name.latinName})"
            plantNames.add(tempPlantText)
            latinNames.add(item.name.latinName)
            if(index < cmsPlants.size - 1){
                firstPlantNames += "${tempPlantText}, "
            }else{
                lastPlantName = tempPlantText
            }
        }

        if(firstPlantNames.length > 0){
            // drop the trailing ", "
            val firstPlantsText = firstPlantNames.substring(0, firstPlantNames.length - 2)
            text = ResUtils.getString(R.string.result_similar_toabcd_new,plantName,firstPlantsText,lastPlantName)
            text += ResUtils.getString(R.string.result_nomatch_similar_subtitle)

        }else if(lastPlantName.length > 0){
            text = ResUtils.getString(R.string.result_similar_tob_new,plantName,lastPlantName)
            text += ResUtils.getString(R.string.result_nomatch_similar_subtitle)
        }
        if(text.isEmpty()){
            return null
        }
        val confusePadItemBuilder = SpannableString(text)
        plantNames.forEach {
            // indexOf finds only the first occurrence, and a name missing from the text gives -1,
            // which the check below skips.
            val start = confusePadItemBuilder.indexOf(it)
            val end = start + it.length + 1//start + it.length,补齐空格
            if (start >= 0) {
                // The end is clamped to the text length, because the padding character can run
                // past the end when a name closes the text.
                confusePadItemBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#101010")), start,
                    if (end > confusePadItemBuilder.length) confusePadItemBuilder.length else end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Latin names are searched separately so that only the part inside the parentheses is
        // italicised, on top of the colour span.
        latinNames.forEach {
            val start = confusePadItemBuilder.indexOf(it)
            val end = start + it.length + 1// start + it.length 在后面会少一个字符，补齐空格
            if (start >= 0) {
                confusePadItemBuilder.setSpan(StyleSpan(Typeface.ITALIC), start,
                    if (end > confusePadItemBuilder.length) confusePadItemBuilder.length else end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return confusePadItemBuilder
    }

    override fun getLayoutId(): Int = R.layout.item_confuse_card

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        cmsObject.confusion?.let { cmsTag ->
            getConfuseCardSpannableString(
                cmsObject.name.preferredName,
                cmsTag
            )?.let {
                helper.setText(R.id.tv_content, it)
                // The click handler is attached only when text was produced, so a card without
                // confusion data stays inert.
                helper.getView<View>(R.id.ll_confuse_card).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        cardClick?.onClick(view,cmsObject.name?.preferredName)
                    }
                })
            }
        }
    }
}
