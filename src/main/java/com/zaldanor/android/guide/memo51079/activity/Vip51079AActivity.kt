/*
 * Shows a page that highlights a keyword inside a localized line, plays a one-shot shrink
 * animation on that line, then opens Vip51079TempActivity and finishes. When the animation ends, a
 * Runnable is kept in pendingNext and posted with a 500 ms delay on a main-thread handler, but
 * only while the activity is at least started. onStop removes it and onStart posts it again, so
 * the jump does not fire while the page is stopped. The Runnable clears pendingNext first, so a
 * later onStart does not repost it.
 */
package com.zaldanor.android.guide.memo51079.activity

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
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.guide.base.StatusBarUtil
import com.zaldanor.android.guide.memo51079.R
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class Vip51079AActivity: AppCompatActivity()  {
    /**
     * The main-looper handler runs the delayed navigation on the UI thread and lets
     * removeCallbacks cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null from the end of the animation until the navigation runs; onStart and onStop use it
     * to repost or cancel.
     */
    private var pendingNext: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置内容视图
        setContentView(R.layout.bui_memo51079_activity_vip_a)
        
        // 设置状态栏样式：浅色模式，黑色字体
        window?.let { window ->
            StatusBarUtil.setImmerseLayout(window)
            StatusBarUtil.setStatusBarLightMode(window, true)
        }
        
        // 获取本地化字符串
        val t1 = ResUtils.getString(R.string.bui_memo51079_coversionpage_loading_start7dayfreetrial)
        val t2 = ResUtils.getString(R.string.bui_memo51079_coversionpage_loading_7day)
        
        // 获取文本视图并设置高亮字体
        val view = findViewById<AppCompatTextView>(R.id.tv_start_7_day_free_trial)
        // t2 is searched for inside t1. If it is missing, the spans fail and the view keeps its
        // layout text.
        setHighlightFont(view, t2, t1, "#D55C2B")
        
        // 创建缩放动画
        val animation = createScaleAnimation()
        animation.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                // 动画结束后延迟500ms跳转
                val next = Runnable {
                    pendingNext = null
                    try {
                        // This page's extras are copied on, with an empty Bundle when there are
                        // none.
                        val intent = Intent(this@Vip51079AActivity, Vip51079TempActivity::class.java)
                        // 传递当前页面的 extras
                        intent.putExtras(this@Vip51079AActivity.intent.extras ?: Bundle())
                        // The caller that opened this page for a result gets it from the next page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(intent)
                        // Finishing removes this page, so back navigation skips it.
                        finish()
                    } catch (e: Throwable) {
                        // If starting fails, the trace is printed and this page stays open.
                        e.printStackTrace()
                    }
                }
                pendingNext = next
                // If the animation ends while the page is stopped, nothing is posted here; onStart
                // posts pendingNext when the page returns.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    handler.postDelayed(next, 500)
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        // 启动动画
        view.startAnimation(animation)
    }

    override fun onStart() {
        super.onStart()
        // Each start reposts with a fresh 500 ms delay, so the wait restarts after returning to
        // the page.
        pendingNext?.let { handler.postDelayed(it, 500) }
    }

    override fun onStop() {
        // Cancels before stopping so the jump cannot fire while the page is hidden.
        pendingNext?.let { handler.removeCallbacks(it) }
        super.onStop()
    }
    
    /**
     * 创建缩放动画
     * 以中心为基准从放大状态缩小回原始大小
     */
    private fun createScaleAnimation(): Animation {
        // X轴：从2.0倍缩小到1.0倍，中心点在0.5（中间）
        // Y轴：从1.5倍缩小到1.0倍，中心点在0.5（中间）
        val animation = ScaleAnimation(
            2.0f, 1.0f,  // fromX, toX：X轴从2倍到1倍
            1.5f, 1.0f,  // fromY, toY：Y轴从1.5倍到1倍
            Animation.RELATIVE_TO_SELF, 0.5f,  // pivotX：中心点在X轴中间
            Animation.RELATIVE_TO_SELF, 0.5f   // pivotY：中心点在Y轴中间
        )
        // With the 500 ms post delay, navigation happens about 1.2 s after the animation starts.
        animation.duration = 700  // 可以调整动画时长
        animation.repeatCount = 0  // 不重复，只执行一次
        return animation
    }

    /**
     * 设置高亮文字
     * @param tv 文本视图
     * @param keyword 要高亮的关键词
     * @param content 完整文本内容
     * @param color 高亮颜色（十六进制颜色值）
     */
    private fun setHighlightFont(tv: AppCompatTextView, keyword: String, content: String, color: String) {
        try {
            // The search ignores case. A missing keyword gives -1, setSpan then throws, and the
            // catch block handles it.
            val start: Int = content.indexOf(keyword, ignoreCase = true)
            val end: Int = start + keyword.length
            val spannableString = SpannableString(content)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                start,
                end, //设置字体颜色
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end, //设置字体加粗
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // false means the size is in pixels, taken from the x56 dimension.
            spannableString.setSpan(
                AbsoluteSizeSpan(tv.resources.getDimensionPixelSize(R.dimen.x56), false),
                start,
                end, // 设置字体的大小
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = spannableString
        } catch (e: Exception) {
            // Errors are logged only in debug mode; otherwise they are dropped.
            if (AppContext.isDebugMode())
            LogUtils.e(Log.getStackTraceString(e))
        }
    }
    
    /**
     * 为动画设置监听器
     */
    private fun Animation.doOnAnimationEnd(action: () -> Unit) {
        // Replaces any listener already set on the animation with one that runs action only when
        // the animation ends.
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                action()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }
}
