/*
 * Renders a plant name card into a reused list row. The card shows a styled headline name, any
 * alternate common names, a botanical (latin) name line, the user's own name and notes, and an
 * edit button. render is the entry point: it calls renderAbTest, which uses formatName for the
 * headline, and formatLatin for the latin line, each building a SpannableStringBuilder from
 * cmsObject. Because the view holder is reused, every render resets visibility and rebuilds the
 * common-names container instead of relying on earlier state. Edit clicks are logged and then
 * passed to editClick, which callers set after construction.
 */
package com.zaldanor.android.cmsui.entity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cmsui.R
import com.zaldanor.android.cmsui.common.SpanStyle
import com.zaldanor.android.cmsui.model.CmsObject
import com.zaldanor.android.cmsui.model.TaxonomyType
import com.zaldanor.android.cmsui.util.NameCardUtil
import com.zaldanor.utils.app.ResUtils

data class NameCardItem(
    val cmsObject: CmsObject,
    val isInfoCard: Boolean,
    var customName: String? = null,
    var customNotes: String? = null,
    var editEnable: Boolean = true,
    val pageName: String? = null
) : BaseItem(pageName) {

    /**
     * Assigned by the caller after construction; when it is null, a tap on edit is logged but does
     * nothing else.
     */
    var editClick: ClickListener<Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.item_cms_name_card
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        // Only non-info cards get an x32 top padding; info cards keep whatever padding the layout
        // defines.
        if (!isInfoCard) {
            helper.getView<LinearLayout>(R.id.ll_container).setPaddingRelative(
                0,
                ResUtils.getDimension(R.dimen.x32).toInt(),
                0,
                0
            )
        }
        // 1. 俗名, 4. 俗名A.B, 5. 俗名A,B,C
        renderAbTest(cmsObject, helper)

        // 2. 拉丁名 | Anthurium Andraeanum
        val latinName = formatLatin(cmsObject)
        // In BaseViewHolder the second argument of setGone means visible, so the latin line is
        // shown only when formatLatin returned a string.
        helper.setText(R.id.tv_latin, latinName).setGone(R.id.tv_latin, latinName != null)

        // A null value and an empty string both count as absent.
        val validCustomName = customName?.isNotEmpty() ?: false
        val validCustomNote = customNotes?.isNotEmpty() ?: false
        // 3.  自定义名字, Name: xxx, Notes: xxxx
        helper.setGone(R.id.tv_custom_name, validCustomName)
        helper.setGone(R.id.tv_custom_note, validCustomNote)
        // The wrapper stays visible while at least one of name or notes is present.
        helper.setGone(R.id.ll_custom, validCustomName || validCustomNote)
        if (validCustomName) {
            val parentStr = ResUtils.getString(R.string.text_name_word)
            helper.setText(
                R.id.tv_custom_name,
                setCustomDataStyle("$parentStr: $customName", "$parentStr:")
            )
        }
        if (validCustomNote) {
            val parentStr = ResUtils.getString(R.string.text_notes)
            helper.setText(
                R.id.tv_custom_note,
                setCustomDataStyle("$parentStr: $customNotes", "$parentStr:")
            )
        }

        // 6. Your to-do （from User Edit）
        helper.setGone(R.id.tv_edit, editEnable)

        // Set on every render, which replaces the listener left on this view by whatever item last
        // used the holder.
        helper.getView<View>(R.id.tv_edit).setOnClickListener {
            logEvent("name_card_edit", null)
            editClick?.onClick(it, null)
        }
    }


    /**
     * Label text is styled by SpanStyle with a black colour and bold, then create() builds the
     * result that setText receives.
     */
    private fun setCustomDataStyle(parentContent: String, keywords: String)= SpanStyle(parentContent, keywords)
        .setTextColor(Color.parseColor("#000000"))
        .setBold()
        .create()

    private fun renderAbTest(cmsObject: CmsObject, helper: BaseViewHolder) {

        val nameStr = formatName(cmsObject)

        // tv_alias is always hidden here; alternate names go into ll_ab_container instead.
        helper.setText(R.id.tv_name, nameStr)
            .setGone(R.id.tv_alias, false)

        val commonNamesLL = helper.getView<LinearLayout>(R.id.ll_ab_container)
        // The holder is reused, so without clearing, rows from earlier renders would pile up.
        commonNamesLL.removeAllViews()

        val title = TextView(commonNamesLL.context)
        title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResUtils.getDimension(R.dimen.x30)
        )
        title.setTextColor(Color.parseColor("#999999"))
        title.text = ResUtils.getString(R.string.also_known_as) + ":"

        // The title is always the first child, which is why the visibility check below compares
        // against 1.
        commonNamesLL.addView(title)

        cmsObject.name.commonNames?.forEach {
            // Names equal to the preferred name are skipped, but repeated names are not removed.
            // Example: commonNames ["Flamingo lily", "Laceleaf"] with preferredName "Flamingo
            // lily" adds one row.
            if (it != cmsObject.name.preferredName) {
                val view = LayoutInflater.from(commonNamesLL.context)
                    .inflate(R.layout.item_name_card_common_name_ab1, commonNamesLL, false)
                view.findViewById<TextView>(R.id.tv_name).text = it
                commonNamesLL.addView(view)
            }
        }

        // A childCount above 1 means at least one alternate name was added; a null or filtered-out
        // list leaves only the title, so the container is hidden.
        helper.setGone(R.id.ll_ab_container, commonNamesLL.childCount > 1)
    }

    /**
     * Returns the botanical name label followed by the latin name in italics,
     * or null when there is no latin name.
     */
    private fun formatLatin(cmsObject: CmsObject): SpannableStringBuilder? {
        val latinName = cmsObject.name.latinName
        if (TextUtils.isEmpty(latinName)) {
            return null
        }
        val defaultPrefix = ResUtils.getString(R.string.label_text_botanical_name)
        val ssb = SpannableStringBuilder(defaultPrefix)
        ssb.append(": ")

        val start = ssb.length

        ssb.append(latinName)

        // The colour covers 0 until start - 1, that is the prefix and colon but not the trailing
        // space. Example: a 14-character prefix gives start = 16, so indices 0 to 14 are coloured.
        ssb.setSpan(ForegroundColorSpan(-0x666667), 0, start - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(StyleSpan(Typeface.ITALIC), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Formats the display name; when a taxonomy parent exists, the name is placed in the
     * "a species/variety/cultivar/genus/family of" template together with the parent name.
     */
    private fun formatName(cmsObject: CmsObject): SpannableStringBuilder {
        // The text size for the name and parent, in pixels, because the dip flag passed to
        // AbsoluteSizeSpan is false.
        val index = ResUtils.getDimension(R.dimen.x40).toInt()

        var name = NameCardUtil.getName(cmsObject)

        val taxonomyParent = cmsObject.taxonomyParent

        val parentName = taxonomyParent?.preferredName

        var isFirstIsSpeciesOrVarietyOrOthers = false

        // The parent is italicised later only when its preferred name equals its latin name and it
        // isn't "Fungi".
        if (parentName != "Fungi" && parentName != null && parentName == cmsObject.taxonomyParent?.latinName) {
            isFirstIsSpeciesOrVarietyOrOthers = true
        }

        // With no parent there is no template, so the whole name gets the size and colour, plus
        // italics if it is the latin name.
        if (parentName.isNullOrEmpty()) {
            val ssb = SpannableStringBuilder(name)

            ssb.setSpan(
                    AbsoluteSizeSpan(index, false),
                    0,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                    ForegroundColorSpan(-0xddddde),
                    0,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
           if ( name == cmsObject.name.latinName)  {
               ssb.setSpan(
                       StyleSpan(Typeface.ITALIC),
                       0,
                       ssb.length,
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
               )
           }

            return ssb
        }

        // Any type not listed falls back to the species template.
        val defaultPrefix = when (cmsObject.name.type) {
            TaxonomyType.SPECIES -> ResUtils.getString(R.string.label_text_a_species_of, name, parentName)
            TaxonomyType.VARIETY -> ResUtils.getString(R.string.label_text_a_variety_of, name, parentName)
            TaxonomyType.CULTIVAR -> ResUtils.getString(R.string.label_text_a_cultivar_of, name, parentName)
            TaxonomyType.GENUS -> ResUtils.getString(R.string.plant_a_genus_of, name, parentName)
            TaxonomyType.FAMILY -> ResUtils.getString(R.string.plant_a_family_of, name, parentName)
            else -> ResUtils.getString(R.string.label_text_a_species_of, name, parentName)
        }

        // The template is searched for the substituted name and parent so spans can target exactly
        // those parts of the localised sentence.
        val firstIndex = defaultPrefix.indexOf(name)
        // The search starts at name.length, so when the name opens the sentence, a parent that
        // also appears inside the name is not matched there. Example: name "Anthurium andraeanum"
        // at index 0 with parent "Anthurium" finds the later "Anthurium".
        val secondIndex = defaultPrefix.indexOf(parentName, name.length)

        val ssb = SpannableStringBuilder(defaultPrefix)

        ssb.setSpan(
            AbsoluteSizeSpan(index, false), firstIndex, firstIndex + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(-0xddddde), firstIndex, firstIndex + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // A name that is the latin name gets bold italic; any other name gets plain bold.
        if ( name == cmsObject.name.latinName)  {
            ssb.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC),
                firstIndex,
                firstIndex + name.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            ssb.setSpan(
                StyleSpan(Typeface.BOLD),
                firstIndex,
                firstIndex + name.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        ssb.setSpan(
            AbsoluteSizeSpan(index, false), secondIndex, secondIndex + parentName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(-0xddddde), secondIndex, secondIndex + parentName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The flag set above decides between bold italic and bold for the parent, mirroring the
        // treatment of the name.
        if(isFirstIsSpeciesOrVarietyOrOthers){
            ssb.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC),
                secondIndex,
                secondIndex + parentName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            ssb.setSpan(
                StyleSpan(Typeface.BOLD),
                secondIndex,
                secondIndex + parentName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return ssb
    }
}
