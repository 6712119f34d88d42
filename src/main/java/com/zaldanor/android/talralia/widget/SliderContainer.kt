package com.zaldanor.android.talralia.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The slider of a scroll switch view: a handle dragged sideways across its parent (it moves by
 * translationX from the parent's start edge). Each move reports the handle centre's offset from
 * the parent's centre, the parent's width, and the share of the width left of the handle (0 to 1).
 */
class SliderContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnMoveListener {
        fun onMove(position: Float, canScrollWidth: Int, factor: Float)
    }

    private var listener: OnMoveListener? = null
    private var canScroll = true
    private var downX = 0f
    private var downTranslation = 0f

    fun setOnMoveListener(listener: OnMoveListener) {
        this.listener = listener
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /** Puts the handle's centre at this share (0 to 1) of the parent's width. */
    fun setSliderPositionFactor(factor: Float) {
        val parentWidth = (parent as? View)?.width ?: return
        moveTo(factor * parentWidth - width / 2f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canScroll) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downTranslation = translationX
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> moveTo(downTranslation + event.rawX - downX)
        }
        return true
    }

    private fun moveTo(translation: Float) {
        val parentWidth = (parent as? View)?.width ?: return
        if (parentWidth == 0) return
        val clamped = translation.coerceIn(-width / 2f, parentWidth - width / 2f)
        translationX = clamped
        val centre = clamped + width / 2f
        listener?.onMove(centre - parentWidth / 2f, parentWidth, centre / parentWidth)
    }
}
