/*
 * Shows a loading page that highlights a phrase, plays a one-time scale animation on it, then
 * opens Vip50425TempActivity and finishes. The hand-off is a Runnable kept in pendingNext. When
 * the animation ends it is created and posted 500 ms later if the activity is started. onStop
 * removes it from the main-thread handler and onStart posts it again, so navigation happens only
 * while the page is visible. The Runnable clears pendingNext when it runs, which keeps a later
 * onStart from opening the next page twice.
 */
package com.zaldanor.android.guide.memo50425.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.guide.base.StatusBarUtil
import com.zaldanor.android.guide.memo50425.R
import com.zaldanor.android.guide.memo50425.util.applyNavigationBarPadding
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class Vip50425AActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null from the animation's end until the navigation runs. It is kept across onStop so
     * onStart can post it again.
     */
    private var pendingNext: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bui_memo50425_activity_vip_a)
        findViewById<View>(R.id.bui_memo50425_vip_a_root).applyNavigationBarPadding()
        window?.let {
            StatusBarUtil.setImmerseLayout(it)
            StatusBarUtil.setStatusBarLightMode(it, true)
        }

        val text = ResUtils.getString(R.string.bui_memo50425_coversionpage_loading_start7dayfreetrial)
        val spantext = ResUtils.getString(R.string.bui_memo50425_coversionpage_loading_7day)
        val tvStart7DayFreeTrial = findViewById<AppCompatTextView>(R.id.tv_start_7_day_free_trial)
        // Styles the first occurrence of the 7-day phrase inside the full sentence with the given
        // color.
        setHighlightFont(tvStart7DayFreeTrial, spantext, text, "#D55C2B")
        val scaleAnimation = createScaleAnimation()
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                val next = Runnable {
                    pendingNext = null
                    try {
                        val intent = Intent(this@Vip50425AActivity, Vip50425TempActivity::class.java)
                        // Copies the extras so the next page gets the same arguments, or passes an
                        // empty Bundle when there are none.
                        intent.putExtras(this@Vip50425AActivity.intent.extras ?: Bundle())
                        // The caller that opened this page for a result gets it from the next page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(intent)
                        finish()
                    } catch (throwable: Throwable) {
                        // If startActivity throws, finish is skipped and the page stays. Because
                        // pendingNext is already null, the navigation is not retried.
                        throwable.printStackTrace()
                    }
                }
                // Stored before the state check, so a stop during the animation still leaves the
                // Runnable for onStart to post.
                pendingNext = next
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    handler.postDelayed(next, 500)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        tvStart7DayFreeTrial.startAnimation(scaleAnimation)
    }

    override fun onStart() {
        super.onStart()
        // After a stop, the full 500 ms delay starts again.
        pendingNext?.let { handler.postDelayed(it, 500) }
    }

    override fun onStop() {
        pendingNext?.let { handler.removeCallbacks(it) }
        super.onStop()
    }

    private fun createScaleAnimation(): Animation {
        // Width shrinks from 2x and height from 1.5x down to normal size, around the view's
        // center.
        return ScaleAnimation(2.0f, 1.0f, 1.5f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 700 // 设置缩放动画持续时间为700毫秒
            repeatCount= 0
        }
    }

    private fun setHighlightFont(
        textView: AppCompatTextView,
        highlightContent: String,
        tipsText: String,
        colorHexString: String
    ) {
        try {
            // With tipsText "Start your 7-day free trial" and highlight "7-day", the span covers
            // 11 to 16. A missing highlight gives -1, so setSpan throws and the text view keeps
            // its previous text.
            val continuePurchaseFontStartIndex = tipsText.indexOf(highlightContent)
            val continuePurchaseFontEndIndex =
                continuePurchaseFontStartIndex + highlightContent.length
            val spannableString = SpannableString(tipsText).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(colorHexString)),
                    continuePurchaseFontStartIndex,
                    continuePurchaseFontEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    continuePurchaseFontStartIndex,
                    continuePurchaseFontEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // false means the size is in pixels, not dp.
                setSpan(
                    AbsoluteSizeSpan(
                        textView.resources.getDimensionPixelSize(R.dimen.x56),
                        false
                    ), continuePurchaseFontStartIndex, continuePurchaseFontEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannableString
        } catch (e: Exception) {
            // Failures are logged only in debug mode and are otherwise ignored.
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    private fun doOnAnimationEnd(animation: Animation, action: () -> Unit) {
        // Replaces any listener already set on the animation with one that runs action only on
        // end.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                action.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }
}
