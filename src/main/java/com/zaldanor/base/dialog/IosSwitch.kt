/*
 * Two-option switch in which a background view, bg, slides inside container between the start and
 * end labels. Touches go through a gesture detector, and a single tap on the far side of bg
 * animates its x and horizontal scale over 300 ms. getOpenType reads which side bg sits on from
 * its current position.
 */
package com.zaldanor.base.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import com.zaldanor.base.R
import com.zaldanor.base.databinding.IosSwitchBinding

class IosSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: IosSwitchBinding =
        IosSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    private var animatorSet: AnimatorSet? = null

    private val simpleGesture = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            binding.run {
                val rightPoint = bg.x + bg.width
                val leftPoint = bg.x
                // bg counts as on the start side when the gap to its left is smaller than the gap
                // to its right; a tap past its right edge moves it toward the end.
                if (bg.x < container.width - rightPoint) {
                    //点击右面
                    val distance = endTv.width + bg.resources.getDimension(R.dimen.x21) * 2
                    if (e.x > rightPoint) {
                        // Example: container 300 wide, paddingEnd 10, bg at x 10 and 100 wide,
                        // distance 80 gives target x 300 - (10 + 80 + 10) = 200 and scale 0.8.
                        moveAnimation(
                            container.width - (bg.x + distance + container.paddingEnd),
                            distance / bg.width
                        )
                    }
                } else {
                    //点击左面
                    if (e.x < leftPoint) {
                        val distance = startTv.width + bg.resources.getDimension(R.dimen.x21) * 2
                        moveAnimation(
                            container.paddingStart.toFloat(),
                            distance / bg.width
                        )
                    }
                }
            }


            return super.onSingleTapUp(e)
        }

        // Claiming the down event keeps the detector receiving the rest of the gesture, so
        // onSingleTapUp can fire.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        private fun moveAnimation(moveDistance: Float, targetScaleX: Float) {
            // Cancels a running move so two animator sets never drive bg at once.
            if (animatorSet != null) {
                animatorSet!!.cancel()
            }
            animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(binding.bg, "x", moveDistance),
                    ObjectAnimator.ofFloat(
                        binding.bg,
                        View.SCALE_X,
                        1f,
                        targetScaleX
                    )
                )
                duration = 300
                interpolator = DecelerateInterpolator()
                start()
            }

        }
    }

    val mDetector: GestureDetectorCompat = GestureDetectorCompat(getContext(), simpleGesture)

    /**
     * Returns END when bg is nearer the start, otherwise START; during an animation this reflects
     * the in-between position.
     */
    fun getOpenType(): Int {
        binding.run {

            val rightPoint = bg.x + bg.width
            val leftPoint = bg.x
            if (leftPoint < container.width - rightPoint) {
                return END

            } else {
                return START
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mDetector.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running move once the view leaves the window.
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
    }

    companion object {
        public const val END = 2
        public const val START = 1
    }

}
