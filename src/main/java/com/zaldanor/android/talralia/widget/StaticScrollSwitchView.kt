/*
 * Shows a foreground image over a background image, and the foreground container's width follows a
 * draggable slider so that it covers part of the background. The images come from XML attributes.
 * After the first layout pass the slider starts centred and the foreground covers half the view.
 * Every move is reported to the listener with a running count.
 */
package com.zaldanor.android.talralia.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.databinding.WidgetScrollSwitchViewBinding
import com.zaldanor.utils.stability.LogUtils

class StaticScrollSwitchView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private var listener: OnScrollListener? = null
    private var scrollCount = 0
    private val binding: WidgetScrollSwitchViewBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.widget_scroll_switch_view, this, true)

    init {
        try {
            binding.sliderContainer.setOnMoveListener { position: Float, canScrollWidth: Int, _: Float ->
                val lp = binding.clForeground.layoutParams
                // The new width is half the second callback argument plus the first, so the values
                // 600 and -100 give 200.
                lp.width = canScrollWidth / 2 + position.toInt()
                binding.clForeground.requestLayout()
                listener?.onScroll(++scrollCount)
            }
            val ta = context.obtainStyledAttributes(attrs, R.styleable.StaticScrollSwitchView, 0, 0)

            val backgroundImageRes = ta.getResourceId(R.styleable.StaticScrollSwitchView_scroll_background_image, 0)
            // A resource ID of 0 means the attribute wasn't set, so the layout's own image stays.
            if (backgroundImageRes != 0) binding.ivBackground.setImageResource(backgroundImageRes)

            val foregroundImageRes = ta.getResourceId(R.styleable.StaticScrollSwitchView_scroll_foreground_image, 0)
            if (foregroundImageRes != 0) binding.ivForeground.setImageResource(foregroundImageRes)

            ta.recycle()
        } catch (e: Exception) {
            // Errors while reading attributes are logged only in debug builds and are otherwise
            // dropped.
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
        post {
            try {
                val lp = binding.ivForeground.layoutParams
                // Fixes the foreground image at the full view width, so it doesn't follow its
                // container's changing width.
                lp.width = width
                binding.ivForeground.layoutParams = lp
                // Centres the slider: a 1000-pixel view with an 80-pixel slider gives a
                // translationX of 460.
                binding.sliderContainer.translationX = (width / 2 - binding.sliderContainer.width / 2).toFloat()
                binding.clForeground.layoutParams.width = width / 2
                binding.clForeground.requestLayout()
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    fun setScrollFactor(factor: Float) {
        binding.sliderContainer.setSliderPositionFactor(factor)
    }

    fun interface OnScrollListener {
        fun onScroll(count: Int)
    }
}
