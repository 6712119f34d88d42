/*
 * Shows a horizontal row of round numbered markers and slides the whole row sideways when the
 * selected marker changes. setCount rebuilds the markers and sets the first selection. select then
 * moves the selected state and animates translationX by one x50 step for each marker moved. The
 * row's translationX is its only position state, so each animation starts wherever the last one
 * stopped.
 */
package com.zaldanor.android.cms.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.zaldanor.android.cms.R
import com.zaldanor.utils.app.ResUtils

class InfoHeaderBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Marks only the child at index as selected. previousIndex counts as 0 when no child was
     * selected before.
     */
    fun select(index: Int) {
        // This is read before the loop below changes isSelected, so it holds the old selection.
        val previousIndex = children.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        children.forEachIndexed { i, view ->
            view.isSelected = i == index
        }
        // The selection has already been updated at this point, so only the animation is skipped.
        if(index == previousIndex) return
        // The shift grows with distance. Going from 1 to 3 gives two x50 steps. The sign is then
        // set so the row moves toward its start in left-to-right layouts and the other way in
        // right-to-left ones.
        var value = ResUtils.getDimension(R.dimen.x50) * Math.abs(index - previousIndex)
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (index > previousIndex) {
            value = -value
        }
        if (isRtl) {
            value = -value
        }

        if (translationX == value * index) return
        val animator = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_X,
            translationX,
            translationX + value
        )
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 100
        animator.start()

    }

    /**
     * Discards the current markers and creates count new ones. A count of zero leaves the row
     * empty.
     */
    fun setCount(count: Int, selectIndex: Int, questionMarkAtTheEnd: Boolean = true) {
        removeAllViews()
        // Every marker shares this one params object: x30 square, with an x20 end margin.
        val layoutParams = LayoutParams(
            ResUtils.getDimension(R.dimen.x30).toInt(),
            ResUtils.getDimension(R.dimen.x30).toInt()
        )
        layoutParams.gravity = Gravity.CENTER
        layoutParams.marginStart = 0
        layoutParams.marginEnd = ResUtils.getDimension(R.dimen.x20).toInt()

        val stringIndexList =
            Array(count) { index -> (index + 1).toString() }

        //最后一个显示问号
        if (questionMarkAtTheEnd && count > 1) {
            // With count 3 the labels are 1, 2 and ?. A single marker keeps its number.
            stringIndexList[count - 1] = "?"
        }

        for (i in 0 until count) {
            val textView = AppCompatTextView(context)
            textView.layoutParams = layoutParams
            textView.gravity = Gravity.CENTER
            textView.setTextColor(
                ContextCompat.getColorStateList(
                    textView.context,
                    R.color.info_header_bottom_view_text_color
                )
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimension(R.dimen.x20))
            textView.text = stringIndexList[i]
            textView.background = ResUtils.getDrawable(R.drawable.shape_oval_white)
            // A selectIndex outside 0 until count leaves no marker selected.
            textView.isSelected = selectIndex == i
            addView(textView)
        }
    }
}
