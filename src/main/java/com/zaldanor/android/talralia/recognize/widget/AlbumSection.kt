/*
 * Shows the first few of a list of image URLs as a stacked pile, with a "+N" count badge and a
 * text label over it. The constructors inflate the binding and then read the styled attributes
 * once. setImageList then rebuilds the pile: it sizes each ImageView through getImageView, loads
 * it with Glide, and moves the count and label by the same shrink step. Shrink step, radius and
 * max display are only read when setImageList runs, so their setters reach the images on the next
 * call, while the label setters change the label at once.
 */
package com.zaldanor.android.talralia.recognize.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.LayoutWidgetAlbumSectionBinding

class AlbumSection : ConstraintLayout {

    /**
     * Corner radius in pixels for the image transforms; the label's top margin also uses it.
     */
    private var mImageRadius = 0f;

    private var mLabelBackground = 0;

    /**
     * Pixel offset between neighbouring images in the pile; getImageView multiplies it by each
     * image's position.
     */
    private var mShrinkStep = 0f

    /**
     * Count of leading images shown; attribute values are clamped to 1..5, while setMaxDisplay
     * stores its argument as given.
     */
    private var mMaxDisplay = 1

    private var mLabelTextColor: Int = Color.parseColor("#FFFFFF");

    /**
     * Defaults to 14sp in pixels; property initializers run after the super constructor, so sp2px
     * can already use context.
     */
    private var mLabelTextSize: Float = sp2px(14f).toFloat()

    /**
     * Size of the whole list last passed to setImageList, not only the shown part; the "+N" badge
     * is built from it.
     */
    private var mImageCount = 0;

    /**
     * Image views added by the last setImageList, kept so the next call removes exactly those from
     * the container and leaves the layout's own children.
     */
    private val mImageViews = ArrayList<ImageView>()

    private lateinit var binding: LayoutWidgetAlbumSectionBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated views become children of this layout before init
        // styles tvLabel.
        binding =
            DataBindingUtil.inflate<LayoutWidgetAlbumSectionBinding>(
                LayoutInflater.from(context),
                R.layout.layout_widget_album_section,
                this,
                true
            );
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Stays null when attrs is null, so the finally block only recycles an array that was
        // actually obtained.
        var ta: TypedArray? = null
        try {
            if (attrs != null) {
                ta = context.obtainStyledAttributes(attrs, R.styleable.AlbumSection, 0, 0)
                mShrinkStep = ta.getDimension(R.styleable.AlbumSection_image_shrink_step, 0f)
                mMaxDisplay = ta.getInt(R.styleable.AlbumSection_max_display, 1)
                // For example, 0 becomes 1 and 8 becomes 5.
                mMaxDisplay = Math.max(Math.min(mMaxDisplay, 5), 1)
                mImageRadius = ta.getDimension(R.styleable.AlbumSection_image_radius, 0f)
                mLabelBackground =
                    ta.getColor(R.styleable.AlbumSection_label_background_color, Color.parseColor("#7FFFFFFF"))
                mLabelTextColor =
                    ta.getColor(R.styleable.AlbumSection_label_text_color, Color.parseColor("#FFFFFF"))
                mLabelTextSize =
                    ta.getDimension(R.styleable.AlbumSection_label_text_size, mLabelTextSize)
                // The label is styled only when attrs exist; otherwise it keeps the colours and
                // size from the layout file.
                binding.tvLabel.setBackgroundColor(mLabelBackground)
                binding.tvLabel.setTextColor(mLabelTextColor)
                binding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelTextSize)
            }
            initUI();
        } finally {
            // The TypedArray is recycled here even if reading an attribute throws.
            ta?.recycle()
        }
    }

    private fun initUI() {
        // This is the nested ConstraintLayout.LayoutParams, so setMargins pushes the label down by
        // the truncated corner radius.
        val layoutParams = binding.tvLabel.getLayoutParams() as LayoutParams
        layoutParams.setMargins(
            0,
            mImageRadius.toInt(),
            0,
            0
        )
        binding.tvLabel.setLayoutParams(layoutParams);

    }

    fun setMaxDisplay(maxDisplay: Int) {
        this.mMaxDisplay = maxDisplay
    }

    /**
     * The label margin updates at once, but image corners use the new radius only when
     * setImageList loads images again.
     */
    fun setImageRadius(imageRadius: Float) {
        this.mImageRadius = imageRadius;
        initUI()
    }

    fun setShrinkStep(shrinkStep: Float) {
        this.mShrinkStep = shrinkStep
    }

    fun setLabelTextColor(textColor: Int) {
        binding.tvLabel.setTextColor(textColor)
    }

    fun setLabelTextSize(textSize: Float) {
        binding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setImageList(imageList: List<String?>?) {
        // A null or empty list returns early and leaves the current images, badge and margins
        // unchanged.
        if (imageList == null || imageList.isEmpty()) return
        for (oldView in mImageViews) {
            binding.clAlbumContainer.removeView(oldView)
        }
        mImageViews.clear()
        //只显示最前面的 mMaxDisplay 张
        mImageCount = imageList.size
        // Later children draw over earlier ones, so reversing puts the first URL on top. For
        // example, [a,b,c,d] with max 3 gives [c,b,a]: c is added first and sits at the back, and
        // a is added last and sits at the front.
        val displayImageList = imageList.take(mMaxDisplay).reversed()
        val displayImageCount = displayImageList.size
        var index = 0
        for (iUrl in displayImageList) {
            val imageView: ImageView = getImageView(displayImageCount, index++)
            // Until the URL loads, the placeholder drawable is shown as the thumbnail, cropped and
            // cornered the same way.
            Glide.with(context)
                .load(iUrl)
                .transform(CenterCrop(), cornerTransform())
                .thumbnail(
                    (Glide.with(context)
                        .load(R.drawable.default_picture_rect)
                        .transform(CenterCrop(), cornerTransform()))
                )
                .into(imageView)
        }
        // 设置显示几个的displayCount
        binding.tvCount.text = "+" + Math.min(mImageCount, 99)
        // The badge text is capped at 99; for example, 150 images show "+99". The badge is hidden
        // when there is only one image.
        if (mImageCount <= 1) {
            binding.tvCount.visibility = GONE
        } else {
            binding.tvCount.visibility = VISIBLE
        }

        val countMargin = dp2px(10f)
        // The front image's end margin: with 3 images and a 10px step, this is 20px. The badge
        // then sits 10dp plus 20px from the end, and the label gets the same 20px end margin.
        val compensation = (displayImageCount - 1) * mShrinkStep
        var layoutParams = binding.tvCount.layoutParams as LayoutParams
        layoutParams.setMarginStart(0)
        layoutParams.setMarginEnd(
            (countMargin + compensation).toInt()
        )
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = countMargin
        binding.tvCount.layoutParams = layoutParams
        layoutParams = binding.tvLabel.getLayoutParams() as LayoutParams

        layoutParams.setMarginStart(0)
        layoutParams.setMarginEnd(
            compensation.toInt()
        )

        layoutParams.topMargin = mImageRadius.toInt()
        layoutParams.bottomMargin = 0
        binding.tvLabel.setLayoutParams(layoutParams)
    }

    fun setLabelInfo(labelInfo: String) {
        binding.tvLabel.text = labelInfo
        if (labelInfo.length == 0) {
            binding.tvLabel.visibility = GONE
        } else {
            binding.tvLabel.visibility = VISIBLE
        }
    }

    fun setLabelBackgroundColor(backgroundColor: Int) {
        binding.tvLabel.setBackgroundColor(backgroundColor)
    }


    /**
     * Margins depend on the position in the pile. With 3 images and a 10px step: index 0 gets end
     * 0 and top/bottom 20; index 1 gets end 10 and top/bottom 10; index 2 gets end 20 and
     * top/bottom 0. So the front image is full height but inset 20px at the end, and the rear
     * images are shorter and stick out past it on the end side.
     */
    private fun getImageView(displayCount: Int, index: Int): ImageView {
        val imageView = ImageView(context)
        val containerView = binding.clAlbumContainer
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        val step = displayCount - 1 - index //从最底的一张算起
        layoutParams.setMarginStart(0)
        layoutParams.setMarginEnd(
            (index * mShrinkStep).toInt()
        )
        layoutParams.topMargin = (step * mShrinkStep).toInt()
        layoutParams.bottomMargin = (step * mShrinkStep).toInt()
        imageView.layoutParams = layoutParams
        containerView.addView(imageView)
        mImageViews.add(imageView)
        return imageView
    }

    /**
     * When the radius truncates to 0, CenterCrop takes the second slot in the transform chain, so
     * the corners stay square.
     */
    private fun cornerTransform(): BitmapTransformation {
        val radius = mImageRadius.toInt()
        return if (radius > 0) RoundedCorners(radius) else CenterCrop()
    }

    /**
     * The result is truncated to an int, as is dp2px's.
     */
    private fun sp2px(sp: Float): Int {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics).toInt()
    }

    private fun dp2px(dp: Float): Int {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

}
