/*
 * A horizontal LinearLayoutManager with a PagerSnapHelper makes each scroll settle on one card.
 * When scrolling goes idle, the snapped card's position is compared with the last one reported,
 * and the listener hears only of changes.
 */
package com.zaldanor.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal list that snaps one card at a time and reports the card it settles on.
 */
class PageableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnPageSelectedListener? = null
    /**
     * Starts at NO_POSITION, so the first card the list settles on is reported, even position 0.
     */
    private var current = NO_POSITION

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    fun setOnPageSelectedListener(listener: OnPageSelectedListener) {
        this.listener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        // With no snap view, or a view not bound to an adapter position, the result is NO_POSITION
        // and nothing is reported.
        val position = snapHelper.findSnapView(layoutManager)?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (position != NO_POSITION && position != current) {
            current = position
            listener?.onPageSelected(position)
        }
    }
}
