/*
 * Builds a settings row in code: a vertical title and subtitle column taking the spare width, with
 * a switch at the end. The subtitle hides when empty; the switch stays gone until its state or
 * listener is set.
 */
package com.zaldanor.android.talralia.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

/**
 * A row of the settings screen: its title (android:text), an optional subtitle, and a switch that
 * shows once the row is used as one.
 */
class SettingItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val texts = LinearLayout(context).apply { orientation = VERTICAL }
    private val title = TextView(context).apply { textSize = 16f }
    private val subtitle = TextView(context).apply { visibility = View.GONE }
    private val switch = Switch(context).apply { visibility = View.GONE }

    /**
     * Reading this before any set gives the switch's default, unchecked.
     */
    var switchCheckedStatus: Boolean
        get() = switch.isChecked
        set(value) {
            switch.visibility = View.VISIBLE
            switch.isChecked = value
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Only android:text is read from the XML attributes, and it becomes the title; recycle
        // frees the TypedArray.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        title.text = a.getText(0)
        a.recycle()
        texts.addView(title)
        texts.addView(subtitle)
        // Width 0 with weight 1 gives the texts all the room left beside the switch.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
    }

    fun setSubtitle(text: CharSequence?) {
        subtitle.text = text
        subtitle.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setSwitchListener(listener: CompoundButton.OnCheckedChangeListener) {
        // The listener also fires when switchCheckedStatus changes the state in code.
        switch.visibility = View.VISIBLE
        switch.setOnCheckedChangeListener(listener)
    }
}
