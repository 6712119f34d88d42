/*
 * Binds BirdViewPointX entries into birding-map candidate cards. Each card shows the address name,
 * a hotspot or regular icon, an all-time count and a most-likely count for the month fixed at
 * construction. When a non-empty uid is given, both counts come from the ByUid extension
 * functions. Otherwise they come from the unfiltered ones. Taps on the two count areas and the
 * navigate icon hand the underlying BirdViewPoint to the one registered listener.
 */
package com.zaldanor.android.talralia.splash.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.extensions.getAllTimeAppearance
import com.zaldanor.android.talralia.splash.extensions.getAllTimeAppearanceByUid
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearanceByUid
import com.zaldanor.android.talralia.splash.extensions.isHotSpot
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.utils.app.ResUtils

class ViewPointCardAdapter(
    private val currentMonthIndex: Int = 0,
    private val uid: String? = null
) : BaseQuickAdapter<BirdViewPointX, BaseViewHolder>(R.layout.layout_birding_map_candidate_item) {

    /**
     * This stays null until set, and taps that happen before then do nothing.
     */
    private var onCandidateItemClickListener: OnCandidateItemClickListener? = null

    fun setOnCandidateItemClickListener(listener: OnCandidateItemClickListener) {
        onCandidateItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, birdViewPointX: BirdViewPointX?) {
        if (birdViewPointX == null) {
            return
        }

        helper.getView<TextView>(R.id.tv_birding_map_candidate_name).text =
            birdViewPointX.addressName ?: ResUtils.getString(R.string.text_unknown)

        val birdViewPoint = birdViewPointX.birdViewPoint
        // An empty uid is treated the same as no uid, so both counts fall back to the unfiltered
        // extensions.
        val allTimeAppearance = if(!uid.isNullOrEmpty()) {
            birdViewPoint.getAllTimeAppearanceByUid(uid)
        } else {
            birdViewPoint.getAllTimeAppearance()
        }
        val likelyBirdAppearance = if(!uid.isNullOrEmpty()) {
            // currentMonthIndex is fixed for the adapter's lifetime, so showing another month
            // needs a new adapter.
            birdViewPoint.getLikelyBirdAppearanceByUid(currentMonthIndex, uid)
        } else {
            birdViewPoint.getLikelyBirdAppearance(currentMonthIndex)
        }

        helper.getView<ImageView>(R.id.iv_birding_map_candidate_icon)
            .setImageResource(
                if (birdViewPoint.isHotSpot()) {
                    R.drawable.icon_birding_map_hotspot_candidate_icon
                } else {
                    R.drawable.icon_birding_map_hotspot_regular_candidate_icon
                }
            )

        helper.setText(R.id.tv_candidate_all_time_count, allTimeAppearance.toString())
        helper.setText(R.id.tv_candidate_most_likely_count, likelyBirdAppearance.toString())

        // The listeners are set again on every bind, so a recycled view always reports the view
        // point of the item it currently shows.
        helper.setOnClickListener(R.id.ll_candidate_all_time_root_container, View.OnClickListener {
            onCandidateItemClickListener?.onAllTimeAppearanceClick(birdViewPoint)
        })
        helper.setOnClickListener(R.id.ll_candidate_most_likely_root_container, View.OnClickListener {
            onCandidateItemClickListener?.onMostLikelyClick(birdViewPoint)
        })
        helper.setOnClickListener(R.id.iv_birding_map_navigate, View.OnClickListener {
            onCandidateItemClickListener?.onNavigateClick(birdViewPoint)
        })
    }

    /**
     * Each callback gets the raw BirdViewPoint rather than the wrapper, so the index and address
     * name are not passed on.
     */
    interface OnCandidateItemClickListener {

        fun onAllTimeAppearanceClick(birdViewPoint: BirdViewPoint)

        fun onMostLikelyClick(birdViewPoint: BirdViewPoint)

        fun onNavigateClick(birdViewPoint: BirdViewPoint)
    }
}
