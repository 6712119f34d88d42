/*
 * Renders a name-card list item. It sets up a WidgetNameCardView with the name, its listeners and
 * the optional extra name. When a name is present, it rebuilds a flow layout of label chips from
 * the name's tags, taken in a fixed tag order. Each chip shows a title and an icon, and its help
 * icon opens a popup with the tag's "value" text. Show, click and help-click events go to
 * OnNameCardLabelListener as bundles of group, name and code. Label building runs inside
 * runCatching, so a failure is logged and the rest of render still completes.
 */
package com.zaldanor.android.talralia.entity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cmsui.widget.AppFlowLayout
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.databinding.DialogHelpPopupLayoutBinding
import com.zaldanor.android.talralia.databinding.ItemNameCardLabelChipBinding
import com.zaldanor.android.talralia.widget.WidgetNameCardView
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsTag
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.stability.LogUtils

class CustomNameCardItem(
    private val cmsName: CmsName?,
    pageFrom: String,
    private val showResultChangeButton: Boolean = false,
    private val onResultChangeClickListener: WidgetNameCardView.OnResultChangeClickListener? = null,
    private val onInfoClickListener: WidgetNameCardView.OnInfoClickListener? = null,
    private val onNameCardLabelListener: OnNameCardLabelListener? = null,
    private val extraName: String? = null
) : BaseItem(pageFrom) {
    companion object {
        private const val LABEL_TAG_1 = "Characteristic:DiteType"
        private const val LABEL_TAG_2 = "ConservationStatus"
        private const val LABEL_TAG_3 = "Habitat:MigrationPattern"
        private const val LABEL_TAG_4 = "Habitat:CircadianRhythms"
        private const val LABEL_TAG_5 = "Characteristic:Sexualdimorphism"

        /**
         * The order of this list sets both the chip order and the order of values in the show
         * event, whatever order the name's own tags are in.
         */
        private val labelTagList =
            listOf(LABEL_TAG_1, LABEL_TAG_2, LABEL_TAG_3, LABEL_TAG_4, LABEL_TAG_5)
    }

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_name_card
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val nameCardView = helper.getView(R.id.name_card_view) as WidgetNameCardView

        // result change
        nameCardView.findViewById<ImageView>(R.id.iv_change_result).let {
            it.isVisible = showResultChangeButton
        }

        nameCardView.setOnInfoClickListener(onInfoClickListener)
            .setOnResultChangeClickListener(onResultChangeClickListener)
            .updateUI(cmsName, extraName)

        cmsName?.also {
            val layout = helper.getView(R.id.flow_layout) as AppFlowLayout
            // Cleared before adding so a reused view holder does not keep chips from an earlier
            // bind.
            layout.removeAllViews()
            runCatching {
                addLabels(context, layout, it)
            }.onFailure { LogUtils.e(it) }
        }
    }

    private fun addLabels(context: Context, appFlowLayout: AppFlowLayout, cmsName: CmsName) {
        // For each tag name in labelTagList, the first tag with exactly that tagName is taken, and
        // names with no match are dropped. The result becomes null when nothing matches or the AB
        // test flag is off, and then no chip is added and no event is sent.
        val labelList = labelTagList.mapNotNull { name -> cmsName.tags?.find { it.tagName == name } }
            .takeIf { it.isNotEmpty() && AbTestUtil.enableNameCardLabels() }
        labelList?.also {
            appFlowLayout.isVisible = true
            val group = it.joinToString(",") { it.tagName }
            val name = it.joinToString(",") { "${it.cmsTitle?.displayName}" }
            val code = it.map {
                val tagName = it.tagName.replace(":", "_")
                val iconUrl = it.cmsTitle?.lightModeIconUrl
                // 定义分割起始点
                val start = iconUrl?.indexOf(tagName)
                // 定义分割终点
                val end = iconUrl?.lastIndexOf("@")
                // start and end are non-null whenever iconUrl is. If the name or "@" is missing,
                // indexOf or lastIndexOf returns -1 and substring throws, so that case ends in
                // getOrElse with "".
                if (iconUrl != null && start != null && end != null) {
                    runCatching {
                        iconUrl.substring(start, end)
                    }.getOrElse {
                        if (AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(it))
                        ""
                    }
                } else null
            }.joinToString(",")
            // One show event per render covers all matched tags as comma-joined lists. It also
            // covers tags with no title, which get no chip.
            val param = logEventBundleOf("group" to group, "name" to name, "code" to code)
            onNameCardLabelListener?.onLabelShow(param)
            it.forEach {
                val view = obtainTagView(context, it)
                view?.also {
                    appFlowLayout.addView(view)
                }
            }
        }
    }

    private fun obtainTagView(context: Context, cmsTag: CmsTag): View? {
        // A tag with no title produces no chip, and addLabels skips the null view.
        cmsTag.cmsTitle ?: return null

        // Built once per chip and shared by the help and chip click handlers.
        val bundle = obtainBundle(cmsTag)
        val layoutInflater = LayoutInflater.from(context)
        val binding = ItemNameCardLabelChipBinding.inflate(layoutInflater, null, false)

        val cmsTitle = cmsTag.cmsTitle
        binding.tvLabel.text = cmsTitle?.displayName
        Glide.with(context).load(cmsTitle?.lightModeIconUrl).into(binding.ivIcon)
        // The help text is the "value" entry of the first tag-value map. The help icon is shown
        // only when that entry is a non-empty String.
        val value = (cmsTag.tagValues.firstOrNull()?.get("value") as? String)
        binding.ivHelp.isVisible = value.isNullOrEmpty().not()

        binding.ivHelp.setSingleClickListener {
            onNameCardLabelListener?.onLabelHelpClick(bundle)
            showLabelHelpDialog(context, it, value.orEmpty())
        }
        binding.root.setSingleClickListener {
            onNameCardLabelListener?.onLabelClick(bundle)
        }

        return binding.root
    }

    private fun showLabelHelpDialog(context: Context, anchorView: View, text: String) {
        runCatching {
            // Empty or whitespace-only text leaves the popup unshown.
            if (text.isEmpty()) return@runCatching
            if (text.isBlank()) return@runCatching
            val popupWindow = PopupWindow(context)
            val binding = DialogHelpPopupLayoutBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
            binding.tvHelpText.text = text

            popupWindow.contentView = binding.root

            // Outside touches together with a transparent background drawable let a tap outside
            // the popup close it.
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.showAsDropDown(anchorView)
        }.onFailure {
            if (AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(it))
        }
    }

    /**
     * Derives the code the same way as addLabels, but for one tag. Here a missing title or icon
     * URL leaves code null, and a failed slice gives "".
     */
    private fun obtainBundle(cmsTag: CmsTag): Bundle {
        val group = cmsTag.tagName
        val name = cmsTag.cmsTitle?.displayName
        var code: String? = null
        cmsTag.cmsTitle?.also {
            val tagName = group.replace(":", "_")
            val iconUrl = it.lightModeIconUrl
            val start = iconUrl?.indexOf(tagName)
            val end = iconUrl?.lastIndexOf("@")
            if (iconUrl != null && start != null && end != null) {
                code = runCatching {
                    iconUrl.substring(start, end)
                }.getOrElse {
                    if (AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(it))
                    ""
                }
            }
        }
        return logEventBundleOf("group" to group, "name" to name, "code" to code)
    }

    /**
     * Receives label analytics bundles. onLabelShow is called once per render with joined values;
     * the other two are called per chip tap with that chip's own values.
     */
    interface OnNameCardLabelListener {
        fun onLabelShow(bundle: Bundle)
        fun onLabelClick(bundle: Bundle)
        fun onLabelHelpClick(bundle: Bundle)
    }
}
