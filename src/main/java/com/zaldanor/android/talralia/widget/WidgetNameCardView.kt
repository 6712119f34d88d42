/*
 * A card that shows a species name through InfoSummaryView, plus two optional click targets. Each
 * setter returns the card itself, so calls can be chained. updateUI takes either a full name
 * record or a bare name string.
 */
package com.zaldanor.android.talralia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.recognize.widget.InfoSummaryView
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsNameInfo

/**
 * The name card of a species page: its names (InfoSummaryView), an info button and a "change
 * result" button.
 */
class WidgetNameCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnResultChangeClickListener {
        fun onClick()
    }

    interface OnInfoClickListener {
        fun onClick()
    }

    private val infoSummary: InfoSummaryView
    private val ivInfo: ImageView
    private val ivChangeResult: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_name_card_view, this, true)
        infoSummary = findViewById(R.id.info_summary)
        ivInfo = findViewById(R.id.iv_info)
        ivChangeResult = findViewById(R.id.iv_change_result)
    }

    /**
     * A null listener hides the info button instead of leaving a dead button on screen. Passing a
     * listener again makes the button visible.
     */
    fun setOnInfoClickListener(listener: OnInfoClickListener?) = apply {
        ivInfo.visibility = if (listener == null) View.GONE else View.VISIBLE
        ivInfo.setOnClickListener { listener?.onClick() }
    }

    /**
     * Unlike the info button, this one is never hidden. With a null listener it stays visible and
     * its clicks do nothing.
     */
    fun setOnResultChangeClickListener(listener: OnResultChangeClickListener?) = apply {
        ivChangeResult.setOnClickListener { listener?.onClick() }
    }

    /** Shows the species' names, or only extraName when the species is not known. */
    fun updateUI(cmsName: CmsName?, extraName: String?) {
        // The full record wins when both are given. Only when cmsName is null is a record built
        // from extraName, with that name as preferredName and an empty Latin name. When both are
        // null, InfoSummaryView receives null.
        val shown = cmsName ?: extraName?.let {
            CmsName().apply { name = CmsNameInfo().apply { preferredName = it; latinName = "" } }
        }
        infoSummary.updateUI(shown, null)
    }
}
