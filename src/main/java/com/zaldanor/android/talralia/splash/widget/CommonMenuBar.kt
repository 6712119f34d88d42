/*
 * A bottom bar of three menu items keyed by the positions 0, 4 and 3. A click reports its item's
 * position to the listener set with setOnClickView. The selected look changes only when showMenu
 * is called, so the listener has to call showMenu if a click should also move the selection.
 */
package com.zaldanor.android.talralia.splash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R

/**
 * The main screen's bottom bar: Home (0), the camera (4) and Me (3). The menu shown as selected
 * is the one passed to showMenu.
 */
class CommonMenuBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnClickView {
        fun onMenuClick(pos: Int)
    }

    private var onClickView: OnClickView? = null
    private val menus: Map<Int, View>

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_common_menu_bar, this, true)
        menus = mapOf(0 to findViewById(R.id.ll_menu_home), 4 to findViewById(R.id.ll_menu_camera), 3 to findViewById(R.id.ll_menu_me))
        // The listener is looked up when the click happens, not when it is bound here. That is why
        // setOnClickView can be called after construction, and why clicks before it is set do
        // nothing.
        menus.forEach { (pos, view) -> view.setSingleClickListener { onClickView?.onMenuClick(pos) } }
    }

    fun setOnClickView(onClickView: OnClickView) {
        this.onClickView = onClickView
    }

    fun showMenu(pos: Int) {
        // Every item is updated on each call. A position that is not one of 0, 4 and 3 therefore
        // leaves no item selected.
        menus.forEach { (menu, view) -> view.isSelected = menu == pos }
    }
}
