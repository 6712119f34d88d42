/*
 * Shows a background image under a foreground image that is revealed from the start edge as the
 * user drags a slider. Each move from the slider container carries a factor, which becomes the
 * level of a ClipDrawable wrapping the foreground bitmap. Moves made before a foreground bitmap is
 * loaded are ignored and not counted.
 */
package com.zaldanor.android.talralia.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.databinding.WidgetDynamicScrollSwitchViewBinding

class DynamicScrollSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetDynamicScrollSwitchViewBinding
    private var clipDrawable: ClipDrawable? = null
    private var rootWidth: Int = -1
    /**
     * Running total of counted moves; it only grows and is never reset.
     */
    private var moveCount = 0

    private var onMoveListener: OnMoveListener? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_dynamic_scroll_switch_view, this, true)
        binding.sliderContainer.setOnMoveListener { sliderContainerWidth: Float, canScrollDistance: Int, factor: Float ->
            clipDrawable?.let {
                onMoveListener?.onMove(++moveCount)
                // ClipDrawable levels run from 0 to 10000, so a factor of 0.5 gives 5000 and
                // reveals the half at the start edge.
                it.level = (10000 * factor).toInt()
            }
        }
        binding.ivSlider.setImageResource(R.drawable.img_light_slider)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rootWidth = width
    }

    fun setBackgroundBitmap(bitmap: Bitmap) {
        binding.ivBackground.setImageBitmap(bitmap)
    }

    fun setForegroundBitmap(bitmap: Bitmap) {
        if (rootWidth == -1) {
            // While the view is still unmeasured, the load runs in a later main-thread message
            // instead of now.
            post {
                loadImage(width, bitmap)
            }
        } else {
            loadImage(width, bitmap)
        }
    }

    private fun loadImage(width: Int, originBitmap: Bitmap) {
        // Any failure, for example scaling to a zero width, is swallowed and the previous
        // foreground stays.
        try {
            // A bitmap already as wide as the view is used unscaled; any other bitmap is stretched
            // to the view's full width and height.
            val bitmap = if (width == originBitmap.width) {
                originBitmap
            } else {
                Bitmap.createScaledBitmap(originBitmap, getWidth(), getHeight(), true)
            }
            clipDrawable = ClipDrawable(BitmapDrawable(context.resources, bitmap), Gravity.START, ClipDrawable.HORIZONTAL)
            binding.ivForeground.setImageDrawable(clipDrawable)
        } catch (t: Throwable) {
            // do nothing
        }
    }

    fun setSliderFactor(factor: Float) {
        binding.sliderContainer.setSliderPositionFactor(factor)
    }

    fun showController(show: Boolean) {
        // Showing the controller swaps in the slim slider image and enables dragging; hiding it
        // restores the light image and disables dragging.
        binding.ivSlider.setImageResource(if (show) R.drawable.img_slider_slim else R.drawable.img_light_slider)
        binding.sliderContainer.setCanScroll(show)
    }

    fun showSlider(show: Boolean) {
        binding.sliderContainer.visibility = if (show) View.VISIBLE else View.GONE
        binding.sliderContainer.setCanScroll(show)
    }

    fun setOnMoveListener(listener: OnMoveListener) {
        onMoveListener = listener
    }

    fun interface OnMoveListener {
        fun onMove(count: Int)
    }

}
