/*
 * Renders a list item with one inflated sub-row per breed, each showing an avatar, a name, a
 * percentage and a progress bar. Every row after the first shows a "more" icon and reports its
 * breed's uid through the click callback.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.base.widget.CircleImageView
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName

/**
 * The name and probability lists are parallel by index. The click callback defaults to a no-op.
 */
class BreedMixItem(
    private val cmsNameList: List<CmsName>,
    private val probabilityList: List<Double>,
    pageFrom: String,
    val onBreedItemClickListener: (String) -> Unit = {}
) : BaseItem(pageFrom) {

    override fun getLayoutId(): Int {
        return R.layout.cms_breed_item
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val container = helper.getView<LinearLayout>(R.id.ll_breed_mix_container)
        // The view holder may be reused, so old rows are cleared first or they would pile up.
        container.removeAllViews()
        // Empty or mismatched lists leave the container empty rather than risk an index mismatch.
        if (cmsNameList.isEmpty() ||
            probabilityList.isEmpty() ||
            cmsNameList.size != probabilityList.size
        ) {
            return
        }
        // Passing index != 0 leaves the first row without a click handler and with its icon
        // INVISIBLE, which keeps the icon's space in the layout.
        cmsNameList.forEachIndexed { index, breedItem ->
            val view = renderSingleBreedItem(
                context,
                cmsNameList[index],
                probabilityList[index],
                index != 0
            )
            container.addView(view)
        }
    }

    private fun renderSingleBreedItem(
        context: Context,
        cmsName: CmsName,
        probability: Double,
        addMoreClickListener: Boolean = true
    ): View {
        // With a null parent, the sub-layout's root layout params are not applied, and addView
        // uses the container's defaults.
        val subItem =
            LayoutInflater.from(context).inflate(R.layout.cms_breed_item_sub_item, null)
        val ivBreedAvatar = subItem.findViewById<CircleImageView>(R.id.iv_breed_avatar)
        val tvBreedName = subItem.findViewById<TextView>(R.id.tv_breed_name)
        val tvBreedPurityNumber = subItem.findViewById<TextView>(R.id.tv_breed_purity_number)
        val pbBreedPurityBar = subItem.findViewById<ProgressBar>(R.id.pb_breed_purity_bar)

        val avatarUrl = cmsName.mainImage?.imageUrl

        Glide.with(context)
            .load(avatarUrl)
            .placeholder(R.drawable.default_picture_round)
            .into(ivBreedAvatar)
        tvBreedName.text = cmsName.name.preferredName
        // For example, 1.0 gives "100%" and 0.8567 gives "85.7%"; the format uses the default
        // locale, so the decimal mark may be a comma.
        val purityText = if (probability == 1.0) {
            "100%"
        } else {
            String.format("%.1f", probability * 100) + "%"
        }
        tvBreedPurityNumber.text = purityText
        // toInt truncates, so 0.8567 sets progress 85 while the text reads 85.7%.
        pbBreedPurityBar.progress = (probability * 100).toInt()
        val ivBreedMore = subItem.findViewById<ImageView>(R.id.iv_breed_more)
        ivBreedMore.visibility = if (addMoreClickListener) View.VISIBLE else View.INVISIBLE
        if (addMoreClickListener) {
            subItem.setSingleClickListener {
                onBreedItemClickListener(cmsName.uid)
            }
        }
        return subItem
    }

    private data class BreedItem(val cmsName: CmsName, val probability: Double)


}
