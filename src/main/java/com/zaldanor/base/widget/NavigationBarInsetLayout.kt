/*
 * A LinearLayout that adds the navigation bar insets to the left, right and bottom padding it was
 * inflated with, and leaves its top padding as it is. The inset listener adds the insets and
 * passes the insets on with the navigation bar part set to none, so views below it receive no
 * navigation bar insets. On SDK 37 and above, onLayout also reads the root window insets and
 * subtracts the gap between this view and the root's edges.
 */
package com.zaldanor.base.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class NavigationBarInsetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 记录初始的左、右、底部 Padding
    private val initialLeft = paddingLeft
    /**
     * These are captured once at construction, and each pass adds insets to them rather than to
     * the current padding, so repeated passes never add the insets twice.
     */
    private val initialRight = paddingRight
    private val initialBottom = paddingBottom

    init {
        // 为自身设置 WindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
            // 获取导航栏的 Insets
            val navigationInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // 在初始的 Padding 基础上，加上导航栏的 Insets
            view.setPadding(
                initialLeft + navigationInsets.left,
                view.paddingTop, // 保留原有的 top padding
                initialRight + navigationInsets.right,
                initialBottom + navigationInsets.bottom
            )

            // 消费掉导航栏的 Insets
            WindowInsetsCompat.Builder(windowInsets)
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.NONE)
                .build()
        }

        // 确保在 View 附加到 Window 后立即请求处理 Insets
        if (isAttachedToWindow) {
            // Already attached: the insets are requested right away; otherwise the request waits
            // for the first attach below.
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so the request runs only on the first
                    // attach; later re-attachments do not request insets again.
                    removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Do nothing
                }
            })
        }
    }

    /**
     * API 37+ 兜底：直接读取根窗口的导航栏 Insets 并更新 Padding。
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Below SDK 37 only the inset listener sets this padding.
        if (Build.VERSION.SDK_INT < 37) return

        val rootInsets = ViewCompat.getRootWindowInsets(this) ?: return
        val navInsets = rootInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

        val viewLocation = IntArray(2)
        val rootLocation = IntArray(2)
        getLocationInWindow(viewLocation)
        rootView.getLocationInWindow(rootLocation)

        // 抵消 View 相对根 View 边缘的位置偏移
        val left = (navInsets.left - (viewLocation[0] - rootLocation[0])).coerceAtLeast(0)
        // The inset is reduced by the gap between this view's right edge and the root's right
        // edge, floored at 0; e.g. inset 48, root x 0 and width 1080, view x 0 and width 1000
        // gives 48 - 80 = -32, so 0.
        val right = (navInsets.right - ((rootLocation[0] + rootView.width) - viewLocation[0] - width)).coerceAtLeast(0)
        // Same for the bottom: a view ending 30px above the root's bottom with a 48px inset gets
        // 48 - 30 = 18 extra padding.
        val bottom = (navInsets.bottom - ((rootLocation[1] + rootView.height) - viewLocation[1] - height)).coerceAtLeast(0)

        val targetLeft = initialLeft + left
        val targetRight = initialRight + right
        val targetBottom = initialBottom + bottom

        // Padding is set only when a value changed, so a layout pass that yields the same values
        // does not set it again.
        if (paddingLeft != targetLeft || paddingRight != targetRight || paddingBottom != targetBottom) {
            setPadding(targetLeft, paddingTop, targetRight, targetBottom)
        }
    }
}
