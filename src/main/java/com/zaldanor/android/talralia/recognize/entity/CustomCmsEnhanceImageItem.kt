/*
 * A list item that shows a picked photo beside a blurred copy of it, loads an enhanced image from
 * the view model's URL over the blurred area, and then asks the user for a star rating. render
 * must run first. It binds the view holder and the lateinit view fields that setEnhancedImage,
 * startScanAnimation and initRateSection all read. setEnhancedImage can be called again later with
 * showAnimation true; the loaded bitmap is then revealed by a one-second left-to-right scan before
 * the rating panel appears. Without animation the bitmap is set at once and the rating panel is
 * set up directly. User actions go to the optional listener, and caught exceptions are logged only
 * in debug mode.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.vm.BirdingCameraViewModel
import com.zaldanor.android.talralia.recognize.widget.rating.FiveStarRatingBar
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import java.lang.ref.WeakReference
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * A list item built from the photo to enhance, the view model holding the enhanced image URL, an
 * optional listener for user actions, and the source string handed to BaseItem.
 */
class CustomCmsEnhanceImageItem(
    private var bitmap: Bitmap?,
    private val birdingCameraViewModel: BirdingCameraViewModel,
    private val onEnhanceImageClickListener: OnEnhanceImageClickListener?,
    source: String
) : BaseItem(source) {
    /**
     * These views and the holder are assigned only in render. Any method that reads them before
     * render throws an uninitialized-property exception, which the surrounding try blocks catch
     * and log only in debug mode.
     */
    private lateinit var rootContainer: View
    private lateinit var helper: BaseViewHolder
    private lateinit var enhanceButton: TextView
    private lateinit var enhanceImageView: ImageView
    private lateinit var ivDownload: View
    private lateinit var ivShare: View
    private lateinit var tvTryAnotherPicture: View
    private lateinit var buttonContainer: View
    private lateinit var scanLightView: View

    /**
     * onClick receives the enhance button through a WeakReference, so the receiver does not keep a
     * strong reference to the view.
     */
    interface OnEnhanceImageClickListener {
        fun onClick(enhanceButton: WeakReference<View>)
        fun onShareClick()
        fun onDownloadClick()
        fun onTryAnotherPictureClick()
        fun onClickSourceImage()
        fun onClickEnhancedImage()
        fun onRatingClick(rating: Int)
        fun onFeedbackClick(rating: Int)
        fun onCloseFeedback()
        fun onShow()
    }

    companion object {
        /**
         * JvmStatic lets Java callers use CustomCmsEnhanceImageItem.create without going through
         * the Companion object.
         */
        @JvmStatic
        fun create(
            bitmap: Bitmap?,
            birdingCameraViewModel: BirdingCameraViewModel,
            onEnhanceImageClickListener: OnEnhanceImageClickListener?,
            source: String
        ): CustomCmsEnhanceImageItem {
            return CustomCmsEnhanceImageItem(
                bitmap, birdingCameraViewModel, onEnhanceImageClickListener, source
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_cms_enhance_image_item
    }

    /**
     * onShow fires on every call to render, not just the first. If any view lookup below throws,
     * the outer catch skips all later steps, so the listeners after the failing line stay
     * unattached.
     */
    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        try {
            onEnhanceImageClickListener?.onShow()
            this.helper = helper
            this.rootContainer = helper.getView(R.id.ll_root_container)
            this.enhanceButton = helper.getView(R.id.tv_enhance_image)
            this.enhanceImageView = helper.getView(R.id.iv_enhanced_image)
            // Looked up through rootContainer instead of the holder, so rootContainer must be
            // assigned on the line above first.
            this.scanLightView = rootContainer.findViewById(R.id.iv_enhanced_image_scan_light)
            this.ivDownload = helper.getView(R.id.iv_download)
            this.ivShare = helper.getView(R.id.iv_share)
            this.tvTryAnotherPicture = helper.getView(R.id.tv_try_another_picture)
            this.buttonContainer = helper.getView(R.id.ll_bottom_buttons_container)

            renderTitle(helper)
            setOriginBitmap(helper)
            // Must follow the field assignments, since setEnhancedImage reads them. An empty URL
            // here just hides the enhanced image and the bottom buttons.
            setEnhancedImage(this.birdingCameraViewModel.imageUrl)

            // This is the same view as enhanceButton; the tap is passed on only as a weak
            // reference.
            helper.getView<TextView>(R.id.tv_enhance_image)
                .setOnClickListener {
                    try {
                        onEnhanceImageClickListener?.onClick(WeakReference(it))
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }

            ivDownload.setOnClickListener {
                try {
                    onEnhanceImageClickListener?.onDownloadClick()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
            ivShare.setOnClickListener {
                try {
                    onEnhanceImageClickListener?.onShareClick()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
            tvTryAnotherPicture.setOnClickListener {
                try {
                    onEnhanceImageClickListener?.onTryAnotherPictureClick()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            helper.getView<View>(R.id.cv_source_image)
                .setSingleClickListener {
                    try {
                        onEnhanceImageClickListener?.onClickSourceImage()
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }
            helper.getView<View>(R.id.cv_enhance_image)
                .setSingleClickListener {
                    try {
                        onEnhanceImageClickListener?.onClickEnhancedImage()
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }
        }catch (e:Exception){
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * The gradient runs from (0,0) to (targetWidth, textSize) in red to orange, so it slants
     * slightly downward. For text measuring 200px at a 48px text size, it spans (0,0) to (200,48).
     * CLAMP keeps the end colours beyond that box. The shader replaces the solid colour set just
     * before when the paint fills the text.
     */
    private fun renderTitle(helper: BaseViewHolder) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val targetWidth =
            tvTitle.paint.measureText(ResUtils.getString(R.string.homepage_birdingcamera_newname1))
        tvTitle.setTextColor(0xFFDA221E.toInt())
        val mLinearGradient = LinearGradient(
            0f, 0f, targetWidth,
            tvTitle.textSize, intArrayOf(0xFFDA221E.toInt(), 0xFFFF9200.toInt()),
            null, Shader.TileMode.CLAMP
        )
        tvTitle.paint.shader = mLinearGradient
    }

    /**
     * Both views load the same bitmap with CenterCrop. The second view also gets
     * BlurTransformation with radius 25 and sampling 3, which gives the soft placeholder that the
     * enhanced image later covers.
     */
    private fun setOriginBitmap(helper: BaseViewHolder) {
        val sourceImageView = helper.getView<ImageView>(R.id.iv_source_image)
        val blurryImageView = helper.getView<ImageView>(R.id.iv_blurred_image)
        Glide.with(sourceImageView)
            .load(bitmap)
            .transform(CenterCrop())
            .into(sourceImageView)

        Glide.with(blurryImageView)
            .load(bitmap)
            .transform(
                CenterCrop(), BlurTransformation(
                    25, 3
                )
            )
            .into(blurryImageView)
    }

    /**
     * An empty URL hides the enhanced image, buttons and scan light and returns without calling
     * callback. Otherwise callback runs once Glide either delivers the bitmap or fails.
     */
    fun setEnhancedImage(
        imageUrl: String,
        showAnimation: Boolean = false,
        callback: () -> Unit = {}
    ) {
        try {
            enhanceImageView.isVisible = imageUrl.isNotEmpty()
            buttonContainer.isVisible = imageUrl.isNotEmpty()
            scanLightView.isVisible = false
            if (imageUrl.isEmpty()) {
                return
            }
            val enhancedBitmapView = enhanceImageView
            val blurImage = helper.getView<View>(R.id.iv_blurred_image)
            LogUtils.e(blurImage.width, blurImage.height)
            // The request is sized to the blurred view's current width and height, and CenterCrop
            // crops the result to exactly that size. So the blurred view needs to be laid out for
            // these to be real dimensions, and the scan width passed below matches the bitmap
            // width.
            Glide.with(enhancedBitmapView)
                .asBitmap().load(imageUrl).override(blurImage.width, blurImage.height)
                .transform(CenterCrop())
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        try {
                            // callback runs before any animation starts, so the caller is notified
                            // when the bitmap arrives, not when the reveal ends.
                            buttonContainer.visibility = View.VISIBLE
                            callback()
                            // With animation, the bitmap and the rating section are applied at the
                            // end of the scan. Without it, both happen immediately.
                            if (showAnimation) {
                                this@CustomCmsEnhanceImageItem.startScanAnimation(blurImage.width,enhancedBitmapView,resource)
                            } else {
                                if (imageUrl.isNotEmpty()) {
                                    initRateSection()
                                }
                                enhancedBitmapView.setImageBitmap(resource)
                            }
                        } catch (e: Exception) {
                            if (AppContext.isDebugMode) {
                                LogUtils.e(Log.getStackTraceString(e))
                            }
                        }

                    }
                    // On failure the enhance button is shown again so the user can retry, and the
                    // bottom buttons are hidden. callback still runs, so the caller hears about
                    // both outcomes.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        try {
                            callback()
                            enhanceButton.visibility = View.VISIBLE
                            buttonContainer.visibility = View.GONE
                        } catch (e: Exception) {
                            if (AppContext.isDebugMode) {
                                LogUtils.e(Log.getStackTraceString(e))
                            }
                        }

                    }
                })
        }catch (e:Exception){
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    // Reveals the bitmap from left to right while moving the scan light along its edge
    private fun startScanAnimation(revealWidth: Int, imageView: ImageView, bitmap: Bitmap) {
        // Animates a pixel column from 0 to revealWidth over 1000 ms using ValueAnimator's
        // default, non-linear interpolator. For revealWidth 600 and a frame value of 300, the left
        // 300 columns are shown, and the light's translationX is 300 minus its own width, so its
        // right edge sits on the reveal boundary.
        val valueAnimator = ValueAnimator.ofInt(0, revealWidth)
        valueAnimator.duration = 1000
        // MATRIX draws each partial bitmap at its natural size from the top-left instead of
        // stretching it to fill the view, so the revealed strip stays in place. The type is not
        // reset after the animation.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        valueAnimator.addUpdateListener {
            try {
                val px = it.animatedValue as Int
                scanLightView.translationX = px.toFloat() - scanLightView.width
                scanLightView.visibility = View.VISIBLE
                // Skips 0, because createBitmap rejects a zero width. A px wider than the bitmap
                // would throw here and be caught below.
                if (px > 0) {
                    // Each frame allocates a new cropped copy of the left px columns at full
                    // height.
                    val revealedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, px, bitmap.height
                    )
                    imageView.setImageBitmap(revealedBitmap)
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
        // Two listeners are registered: this one hides the enhance button when the scan begins,
        // and the next one finishes the reveal.
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                try {
                    hideEnhanceButton()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            // Also reached if the animator is cancelled, since ValueAnimator calls onAnimationEnd
            // after onAnimationCancel. The full bitmap then replaces the last partial frame, and
            // only after that does the rating panel appear.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    scanLightView.visibility = View.GONE
                    imageView.setImageBitmap(bitmap)
                    initRateSection()
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    private fun hideEnhanceButton() {
        enhanceButton.visibility = View.GONE
    }

    /**
     * With this view holder, setGone(id, true) shows the view and false hides it. So this opens
     * the feedback container, resets it to the star row and hides the thanks and feedback rows.
     */
    private fun initRateSection() {
        helper.setGone(R.id.cl_bottom_feedback_container, true)

        val rateStarContainer = helper.getView<View>(R.id.ll_rate_star_container)
        val thanksRatingContainer = helper.getView<View>(R.id.ll_thanks_rating_container)
        val ratingFeedbackContainer = helper.getView<View>(R.id.ll_rating_feedback_container)
        rateStarContainer.visibility = View.VISIBLE
        thanksRatingContainer.visibility = View.GONE
        ratingFeedbackContainer.visibility = View.GONE

        // The rating bar is kept so the feedback button can later report its current rating.
        val ratingBar =
            (helper.getView<FiveStarRatingBar>(R.id.rating_bar))
                .apply {
                    // Each rating change reports the value to the listener and then switches rows.
                    // For example, 2 opens the feedback prompt, while 4 shows thanks for 2000 ms
                    // and then hides the whole container.
                    setOnRatingChangeListener { ratingBar, rating, fromUser ->
                        try {
                            onEnhanceImageClickListener?.onRatingClick(rating)
                            if (rating < 3) {
                                rateStarContainer.visibility = View.GONE
                                ratingFeedbackContainer.visibility = View.VISIBLE
                            } else {
                                rateStarContainer.visibility = View.GONE
                                thanksRatingContainer.visibility = View.VISIBLE
                                // Unlike the other handlers, a failure in this delayed step is
                                // printed whether or not debug mode is on.
                                thanksRatingContainer.postDelayed({
                                    try {
                                        thanksRatingContainer.visibility = View.GONE
                                        helper.setGone(R.id.cl_bottom_feedback_container, false)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }, 2000)
                            }
                        } catch (e: Exception) {
                            if (AppContext.isDebugMode) {
                                LogUtils.e(Log.getStackTraceString(e))
                            }
                        }
                    }
                }
        // Closing hides the whole feedback container before notifying the listener.
        helper.getView<View>(R.id.iv_close_feedback).setSingleClickListener {
            try {
                helper.setGone(R.id.cl_bottom_feedback_container, false)
                onEnhanceImageClickListener?.onCloseFeedback()
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
        // Hides the container and the feedback row, then sends the rating bar's current value to
        // the listener.
        ratingFeedbackContainer.findViewById<View>(R.id.tv_feedback).setSingleClickListener {
            try {
                helper.setGone(R.id.cl_bottom_feedback_container, false)
                ratingFeedbackContainer.visibility = View.GONE
                onEnhanceImageClickListener?.onFeedbackClick(ratingBar.rating)
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }

        }
    }
}
