/*
 * Shows a name record as up to three styled text lines: a headline naming the species and its
 * family, an also-known-as line and a scientific-name line. updateUI reads the record once and
 * builds each line as a SpannableStringBuilder through the private format helpers. It then writes
 * the lines into the views inflated into this layout; a line whose helper returns null is left
 * unchanged. Passing a listener adds a tappable info icon to the end of the headline.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.WidgetInfoSummaryViewBinding
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.TaxonomyType
import com.zaldanor.utils.app.ResUtils

class InfoSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {
    private lateinit var binding: WidgetInfoSummaryViewBinding

    init {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_info_summary_view, this, true)
    }

    fun interface OnDetailIconClick {
        fun onClick()
    }
    fun updateUI(cmsName: CmsName?,listener: OnDetailIconClick?) {
        if (cmsName ==null) {
            return
        }
        binding.tvName.text = formatName(cmsName,listener)
        if(listener !=null){
            binding.tvName.isClickable = true
            // Without LinkMovementMethod, the ClickableSpan on the info icon would never receive
            // taps.
            binding.tvName.movementMethod = LinkMovementMethod.getInstance()
        }

        val aliaeNames: SpannableStringBuilder? = formatAllName(cmsName)
        if (aliaeNames != null) {
            binding.tvAlias.visibility = View.VISIBLE
            binding.tvAlias.text = aliaeNames
        }

        val scientificName = formatScientificName(cmsName)
        if (scientificName != null) {
            binding.tvScientificName.visibility = View.VISIBLE
            binding.tvScientificName.text = scientificName
        }
    }

    private fun formatName(cmsName: CmsName,listener:OnDetailIconClick?): SpannableStringBuilder? {
        val nameRawStr = cmsName.name.preferredName
        val latinNameRawStr = cmsName.name.latinName
        // Both family names come from the first taxonomy whose type is FAMILY; if there is none,
        // both are null and the headline shows only the main name.
        val familyNameRawStr = cmsName.taxonomies.find {
            it.type === TaxonomyType.FAMILY
        }?.preferredName
        val familyLatinNameRawStr = cmsName.taxonomies.find {
            it.type === TaxonomyType.FAMILY
        }?.latinName
        return formatName(nameRawStr, latinNameRawStr, familyNameRawStr, familyLatinNameRawStr, cmsName.name.type,listener)
    }

    private fun formatAllName(cmsName: CmsName): SpannableStringBuilder? {
        val commonNames = cmsName.name.commonNames
        return if (!commonNames.isNullOrEmpty()) {
            // Nulls are dropped, and any alias equal to the preferred name (ignoring case) is
            // removed; for example, ["Rose", null, "Garden rose"] with preferred name "rose" gives
            // "Garden rose". If nothing is left, the joined string is empty and no builder is
            // returned.
            formatAllName(TextUtils.join(", ", commonNames.filterNotNull().filter { !it.equals(cmsName.name.preferredName, true) }))
        } else null
    }

    private fun formatScientificName(cmsName: CmsName): SpannableStringBuilder? {
        return formatScientificName(cmsName.name.latinName)
    }

    private fun formatName(
            name: String?,
            latin: String?,
            family: String?,
            familyLatinName: String?,
            type: TaxonomyType?,
            listener:OnDetailIconClick?
    ): SpannableStringBuilder {
        val rawStrId = R.string.result_base_text_a_species_of
        // The preferred name wins; a null or empty one falls back to the Latin name, and the
        // trailing space added next is included in every main-name span.
        val mainName = if (name.isNullOrEmpty()) latin else name
        val spaceMainName = "$mainName "
        val builder = SpannableStringBuilder()
        val realFamilyName = if (family.isNullOrEmpty()) familyLatinName else family
        var startIdx = 0
        if (!realFamilyName.isNullOrEmpty()) {
            // The species-of template is filled with the spaced main name and the family, and then
            // both are located in the result to place their spans.
            val rawStr = ResUtils.getString(rawStrId, spaceMainName, realFamilyName)
            builder.append(rawStr)
            startIdx = rawStr.indexOf(spaceMainName)
            // The family is searched for after the main name, so a family that also occurs inside
            // the main name is not matched there; if that search fails, its first occurrence is
            // used.
            val familyStartIdx = rawStr.indexOf(realFamilyName, startIdx + spaceMainName.length).takeIf { it >= 0 } ?: rawStr.indexOf(realFamilyName)
            builder.let {
                // The whole line starts at 15sp light grey; the spans set next put the main name
                // and family at 18sp black on top.
                it.setSpan(AbsoluteSizeSpan(15, true), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.LightGrey)), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            builder.let {
                it.setSpan(AbsoluteSizeSpan(18, true), startIdx, startIdx + spaceMainName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.black)), startIdx, startIdx + spaceMainName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            builder.let {
                it.setSpan(AbsoluteSizeSpan(18, true), familyStartIdx, familyStartIdx + realFamilyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(ForegroundColorSpan(ResUtils.getColor(R.color.black)), familyStartIdx, familyStartIdx + realFamilyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Italic marks a family shown by its Latin name.
            if (family.isNullOrEmpty()) {
                builder.setSpan(StyleSpan(Typeface.ITALIC), familyStartIdx, familyStartIdx + realFamilyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            builder.append(spaceMainName)
        }

        // The main name is italic when it is the Latin name; in the no-family branch, startIdx
        // stays 0, the start of the builder.
        if (name.isNullOrEmpty() || mainName == latin) {
            builder.setSpan(StyleSpan(Typeface.ITALIC), startIdx, startIdx + spaceMainName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if(listener!=null){
            // Two spaces are appended: the first separates the icon from the text and the second
            // is replaced by the icon. At length 20, the icon and click spans cover 21..22.
            builder.append("  ")
            builder.setSpan(ImageSpan(context,R.drawable.info,ImageSpan.ALIGN_BASELINE), builder.length-1,builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onClick()
                }
            }
            builder.setSpan(clickableSpan, builder.length-1,builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return builder
    }

    private fun formatAllName(nameAlias: String): SpannableStringBuilder? {
        return if (nameAlias.isNotEmpty()) {
            // The label is the also-known-as string filled with an empty argument; the grey span
            // stops one character before its end, and the alias text after it keeps the default
            // color.
            val aliaeStr = ResUtils.getString(R.string.result_base_text_also_known_as, "")
            val builder = SpannableStringBuilder(aliaeStr)
            val spaceLength = aliaeStr.length - 1
            builder.append(nameAlias)
            builder.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, spaceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder
        } else null
    }

    private fun formatScientificName(scientificName: String?): SpannableStringBuilder? {
        if (scientificName.isNullOrEmpty()) {
            return null
        }
        val scientificNameStr = ResUtils.getString(R.string.result_base_text_scientific_name, "")
        val builder = SpannableStringBuilder(scientificNameStr)
        val spaceLength = scientificNameStr.length - 1
        builder.append(scientificName)
        builder.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, spaceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only the appended name, from the end of the label to the end of the text, is italic.
        builder.setSpan(StyleSpan(Typeface.ITALIC), scientificNameStr.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
