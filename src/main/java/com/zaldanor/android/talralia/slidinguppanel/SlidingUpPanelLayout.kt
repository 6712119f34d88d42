/*
 * Lays out two children over one another. The first fills the layout; the second is a panel sized
 * to the full layout and slid up from the bottom by an amount set by panelState. Each state change
 * requests a new layout, which moves the panel without animation, and a redraw, which adds or
 * removes the fade over the content.
 */
package com.zaldanor.android.talralia.slidinguppanel

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Two children: the main content, and a panel over its bottom. The panel shows its collapsed part
 * (its minHeight), all of itself when expanded, or nothing when hidden; a tap on the drag view
 * switches between collapsed and expanded. While expanded, coveredFadeColor covers the content.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    enum class PanelState { COLLAPSED, EXPANDED, HIDDEN }

    var panelState = PanelState.COLLAPSED
        private set(value) {
            field = value
            // Layout places the panel from the state, so a change must request layout; invalidate
            // redraws the fade.
            requestLayout()
            invalidate()
        }

    var coveredFadeColor: Int = 0x99000000.toInt()
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    fun showPanel() {
        if (panelState == PanelState.HIDDEN) panelState = PanelState.COLLAPSED
    }

    fun hidePanel() {
        panelState = PanelState.HIDDEN
    }

    fun expandPanel() {
        panelState = PanelState.EXPANDED
    }

    fun setDragView(view: View) {
        view.setOnClickListener {
            // A tap expands from collapsed or hidden, and collapses only from expanded.
            panelState = if (panelState == PanelState.EXPANDED) PanelState.COLLAPSED else PanelState.EXPANDED
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        getChildAt(0)?.layout(0, 0, r - l, height)
        val panel = getChildAt(1) ?: return
        val shown = when (panelState) {
            PanelState.EXPANDED -> height
            // Collapsed shows the panel's minHeight, capped at the layout's height; for example,
            // minHeight 200 in a 1000 px layout puts its top at 800.
            PanelState.COLLAPSED -> minOf(panel.minimumHeight, height)
            PanelState.HIDDEN -> 0
        }
        panel.visibility = if (shown == 0) View.INVISIBLE else View.VISIBLE
        // The panel spans one full height starting at height - shown, so its lower part lies below
        // the bottom edge.
        panel.layout(0, height - shown, r - l, 2 * height - shown)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val drawn = super.drawChild(canvas, child, drawingTime)
        // The fade is drawn right after the content child, so the panel, drawn later, stays above
        // it.
        if (child == getChildAt(0) && panelState == PanelState.EXPANDED && coveredFadeColor != 0) {
            canvas.drawColor(coveredFadeColor)
        }
        return drawn
    }
}
