/*
 * Renders the header card of the detail page. It shows a blurred, less saturated copy of the image
 * as the background and the same image, scaled to fit, as a clickable foreground. It can also show
 * a shoot date and an audio play button. The companion factory rejects a null image URL, so every
 * instance it builds has one. render loads the image twice through Glide. The foreground load
 * waits for the container's layout so that the size limits are known, and it shows the card only
 * once the scaled bitmap is set.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.fragment.RecordPlayingFragment
import com.zaldanor.base.utils.DateTimeFormatter
import com.zaldanor.utils.app.ResUtils

import java.util.Date

import jp.wasabeef.glide.transformations.BlurTransformation

class CustomDetailHeaderItem(
    private val imageUrl: String,
    private val shootDate: Date?,
    private val audioLink: String? = null,
    pageFrom: String
) : BaseItem(pageFrom/*用来标记来自于哪一个Activity流程*/) {

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_detail_header
    }

    /**
     * Set by the caller after construction. It gets the tapped view and the image URL, and taps do
     * nothing while it is null.
     */
    var imageClickListener: ClickListener<String>? = null

    companion object {
        fun create(
            imageUrl: String?,
            shootAtDate: Date?,
            audioLink: String? = null,
            pageFrom: String/*用来标记来自于哪一个Activity流程*/
        ): CustomDetailHeaderItem? {
            // Returns null instead of an item, so callers can leave out the header when there is
            // no image.
            if (imageUrl == null) {
                return null
            }
            return CustomDetailHeaderItem(imageUrl, shootAtDate, audioLink, pageFrom)
        }
    }

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        val ivHeaderBg = helper.getView<ImageView>(R.id.iv_detail_header_bg)
        // A blur radius of 50 with downsampling of 4 gives a heavily smoothed backdrop. The
        // placeholder shows until the load finishes.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.default_picture_rect)
            .transform(
                BlurTransformation(50, 4)
            ).into(ivHeaderBg)
        val saturationMatrix = ColorMatrix()
        // A value of 0.35 keeps about a third of the colour saturation, where 0 is greyscale and 1
        // is unchanged, so the backdrop stays muted behind the foreground.
        saturationMatrix.setSaturation(0.35f)
        val colorMatrixFilter = ColorMatrixColorFilter(saturationMatrix)
        ivHeaderBg.colorFilter = colorMatrixFilter

        val ivHeaderFg = helper.getView<ImageView>(R.id.iv_detail_header_fg)
        val cvForeground: CardView = helper.getView(R.id.cv_foreground)

        ivHeaderFg.setSingleClickListener {
            imageClickListener?.onClick(it, imageUrl)
        }

        val foregroundContainer = helper.getView<ConstraintLayout>(R.id.foreground_container)
        // Posting delays the sizing until the container has been laid out, because before that its
        // width and height read as zero.
        foregroundContainer.post {
            val maxWidth = (foregroundContainer.width * 0.75).toInt()
            val maxHeight = (foregroundContainer.height * 0.80).toInt()
            // Glide rejects a destroyed Activity, so the foreground is skipped in that case. It is
            // also skipped whenever the context is not an Activity, and then the card's visibility
            // is never set here.
            if (context is Activity && !context.isDestroyed) {
                Glide.with(context).asBitmap()
                    .load(imageUrl)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // Scales by the tighter of the two limits, so the bitmap fits both and
                            // keeps its aspect ratio. For example, a 1000x2000 bitmap in a 400x500
                            // container gives limits of 300x400 and factors of 3.33 and 5. The
                            // ratio is then 0.2, for a 200x400 result. Smaller bitmaps get a ratio
                            // above 1 and are enlarged.
                            val ratio: Double =
                                1.0 / (resource.height * 1.0 / maxHeight).coerceAtLeast(resource.width * 1.0 / maxWidth)
                            val matrix = Matrix()
                            matrix.postScale(ratio.toFloat(), ratio.toFloat())
                            val bm = Bitmap.createBitmap(
                                resource, 0, 0, resource.width,
                                resource.height, matrix, true
                            )
                            ivHeaderFg.setImageBitmap(bm)
                            cvForeground.visibility = View.VISIBLE
                        }
                    })
            }
        }

        val timeText = helper.getView<TextView>(R.id.tv_post_time)
        val timeTextContainerV =
            helper.getView<LinearLayout>(R.id.ll_detail_header_time_container)
        // Without a shoot date the whole date row is hidden, not just left blank.
        if (shootDate == null) {
            timeTextContainerV.visibility = View.GONE
        } else {
            timeTextContainerV.visibility = View.VISIBLE
            val postTime = ResUtils.getString(
                R.string.item_detail_text_post_date,
                DateTimeFormatter.getDay(shootDate),
                DateTimeFormatter.getMonth(shootDate)
            )
            timeText.text = postTime.capitalize()
        }

        helper.getView<ImageView>(R.id.iv_detail_header_audio_play)?.apply {
            // The click listener is attached even when the button is hidden. A null or empty link
            // hides the button, so in practice it cannot be tapped.
            visibility = if (audioLink.isNullOrEmpty()) View.GONE else View.VISIBLE
            this.setSingleClickListener {
                logEvent("result_detail_sound_play")
                RecordPlayingFragment.open(context, audioLink ?: "")
            }

        }
    }


}
