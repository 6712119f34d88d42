/*
 * Binds the header image of a detail entry and, for confusion entries, a second rounded thumbnail
 * loaded from raw_img. Both images show the same placeholder while loading. On click, each one
 * logs its own event name and passes picUrl, not raw_img, to imageClick; nothing is passed when
 * picUrl is null. The date label and the bottom shadow share one visibility condition: a non-empty
 * upload description on an entry that is not a confusion entry.
 */
package com.zaldanor.android.cms.entity

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.R
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.cms.routers.GetDefaultImageDrawableRequest
import com.zaldanor.utils.app.ResUtils

data class DetailHeaderItem(val picUrl: String?, val uploadDesc: String?,val isConfusion: Boolean = false,val raw_img: Uri? = null) : BaseItem("") {
    /**
     * Set by the owner. While it is null, taps only log the event.
     */
    var imageClick: ClickListener<String>? = null

    override fun getLayoutId(): Int = R.layout.item_detail_header

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val ivImage = helper.getView<ImageView>(R.id.detail_header_iv)
        // The raw thumbnail's visibility follows isConfusion, and its image and click handler are
        // set up only in confusion mode.
        if(isConfusion){
            helper.setGone(R.id.iv_detail_raw, true)
            val ivImageRaw = helper.getView<ImageView>(R.id.iv_detail_raw)
            // Corners are rounded with the x8 dimension. The placeholder comes from the router
            // request, falling back to the common banner drawable.
            Glide.with(ivImageRaw).load(raw_img).transform(CenterCrop(),
                RoundedCorners(ResUtils.getDimension(R.dimen.x8).toInt()))
                .placeholder(GetDefaultImageDrawableRequest().toResultOrDefault(R.drawable.common_background_banner))
                .into(ivImageRaw)
            ivImageRaw.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    logEvent("RawImageOfLB")
                    // Even the raw thumbnail reports picUrl, so the handler always receives the
                    // main picture's address.
                    picUrl?.let {
                        imageClick?.onClick(v, it)
                    }
                }
            })
        } else {
            helper.setGone(R.id.iv_detail_raw, false)
        }
        // The main image is only centre-cropped, with no corner rounding.
        Glide.with(ivImage).load(picUrl).centerCrop()
            .placeholder(GetDefaultImageDrawableRequest().toResultOrDefault(R.drawable.common_background_banner))
            .into(ivImage)
        // The label text is set even when it is hidden, and the same condition then drives the
        // shadow view.
        helper.setText(R.id.tv_date, uploadDesc).setGone(
            R.id.tv_date, (uploadDesc != null
                    && uploadDesc.isNotEmpty()) && !isConfusion
        ).setGone(R.id.v_bottom_shadow, (uploadDesc != null
                && uploadDesc.isNotEmpty()) && !isConfusion)
        ivImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logEvent("DetailRawImage")
                picUrl?.let {
                    imageClick?.onClick(v, it)
                }
            }
        })
    }
}
