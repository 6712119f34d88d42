/*
 * Renders a list row shown when no identification matched, naming the object looked at and listing
 * plants it may be confused with. render fills the tip text and has renderSimilarImage rebuild one
 * inflated row per plant found in the object's confusion data. It hides the whole section when
 * that data gives no plants. Each row styles its sentence through getSpannableString and reports
 * taps through confuseItemClick, while the change-result button calls changeResultClick.
 */
package com.zaldanor.android.cms.entity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.R
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cms.model.CmsObject
import com.zaldanor.android.cms.model.CmsPlant
import com.zaldanor.android.cms.util.CmsContentUtil
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.utils.app.ResUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Equality and hashing come from cmsObject only, because the two listener fields are declared
 * outside the constructor and so are left out of equals. They can be set before or after render,
 * since each click handler reads them only when tapped.
 */
data class NewNoMatchItem(val cmsObject: CmsObject?) : BaseItem("") {
    var changeResultClick: ClickListener<Any>? = null
    /**
     * Receives the tapped plant from a similar-plant row; with no listener set, a tap only posts
     * the log event.
     */
    var confuseItemClick: ClickListener<CmsPlant>? = null

    // Highlights the plant name and species, and sets the latin name in italics.
    private fun getSpannableString(content: String, plantName: String, latinName: String,
                                   species: String,
                                   color: Int): SpannableString {
        val spannableString = SpannableString(content)
        var index = 0
        // Each part is looked up by its first occurrence only, so a later repeat in the sentence
        // stays unstyled.
        var cursor = content.indexOf(plantName)
        if (cursor >= 0) {
            index = cursor + plantName.length
            spannableString.setSpan(ForegroundColorSpan(color), cursor, index, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(ResUtils.getDimension(R.dimen.x32).toInt()), cursor, index, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        cursor = content.indexOf(species)
        // The species and latin-name checks need a match past index 0, unlike the plant-name
        // check, so either one at the very start of the sentence gets no style.
        if (cursor > 0) {
            index = cursor + species.length
            spannableString.setSpan(ForegroundColorSpan(color), cursor, index, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(ResUtils.getDimension(R.dimen.x32).toInt()), cursor, index, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // For plantName "Rose(Rosa rubiginosa)" and latinName "Rosa rubiginosa", the first hit
        // lies 5 characters into the plant name, so the italics overlap the colored, resized name.
        cursor = content.indexOf(latinName)
        if (cursor > 0) {
            index = cursor + latinName.length
            spannableString.setSpan(StyleSpan(Typeface.ITALIC), cursor, index, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }


    private fun renderSimilarImage(llContainer: LinearLayout, cmsObject: CmsObject?) {
        // Cleared first so that rendering the same container again replaces the rows instead of
        // adding a second set.
        llContainer.removeAllViews()
        if (cmsObject == null || cmsObject.confusion == null) {
            return
        }
        // One row is inflated and added per plant, in the order findCmsPlant returns them.
        val plants = CmsContentUtil.findCmsPlant(cmsObject.confusion!!.jsonMap)
        plants.forEachIndexed { index, plant ->
            val view = LayoutInflater.from(llContainer.context).inflate(R.layout.item_similar_image, llContainer, false)
            val ivSimilarImg = view.findViewById<ImageView>(R.id.iv_similar_img)
            val tvSimilarContent = view.findViewById<TextView>(R.id.tv_similar_content)
            // Only the bottom-left corner is rounded, with the radius from R.dimen.x10 and no
            // margin.
            Glide.with(ivSimilarImg)
                    .load(plant.mainImage.imageUrl)
                    .transform(RoundedCornersTransformation(ResUtils.getDimension(R.dimen.x10).toInt(), 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT))
                    .into(ivSimilarImg)
            // Builds e.g. "Rose(Rosa rubiginosa)" with no space before the bracket. The same
            // string is then searched for in the formatted sentence, so it is only highlighted if
            // it appears there unchanged.
            val plantName = plant.name.preferredName + "(" + plant.name.latinName + ")"
            val genus = plant.taxonomyParent.preferredName
            val similarContent = ResUtils.getString(R.string.label_text_a_species_of, plantName, genus)
            tvSimilarContent.text = getSpannableString(similarContent, plantName, plant.name.latinName, genus, Color.parseColor("#222222"))
            // The plant's position in the list is logged as arg_index before the listener receives
            // the plant.
            view.setSingleClickListener {
                val bundle = Bundle()
                bundle.putInt("arg_index", index)
                LogEventRequest("ConfusionItemClick", bundle).post()
                confuseItemClick?.onClick(it, plant)
            }
            llContainer.addView(view)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_cms_no_match_new
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        // When cmsObject or its name is null, null is passed as the format argument of the title
        // string.
        val sb = StringBuilder()
                .append(ResUtils.getString(R.string.text_nomatch_similar_to_following, cmsObject?.name?.preferredName))
                .append(ResUtils.getString(R.string.result_nomatch_similar_subtitle))
        helper.setText(R.id.tv_similar_tip, sb.toString())

        val llSimilarContent = helper.getView<LinearLayout>(R.id.ll_similar_image)
        renderSimilarImage(llSimilarContent, cmsObject)

        // The section is hidden when the confusion data is missing or yields no plants, and shown
        // otherwise.
        var isEmpty = true
        cmsObject?.confusion?.let {
            // Repeats the lookup done in renderSimilarImage, so section visibility and the built
            // rows follow the same jsonMap.
            if (CmsContentUtil.findCmsPlant(it.jsonMap).isNotEmpty()) {
                isEmpty = false
            }
        }
        helper.setGone(R.id.ll_similar, !isEmpty)

        // A new listener is set on every render; it reads changeResultClick when tapped and passes
        // null as the payload.
        helper.getView<View>(R.id.tv_change_result).setOnClickListener {
            changeResultClick?.onClick(it, null)
        }
    }

}
