/*
 * Builds a CMS card that shows a bird's food options and feeder options, each in its own
 * horizontal list, with a helpful or not-helpful feedback row below them. The companion create
 * reads the food and feeder tags of a CMS entry. It keeps only the matching options from
 * FoodFeederCache and returns null when neither list has any. render logs an exposure event, fills
 * in the header and binds both lists. Taps on options and on the feedback row go to the optional
 * OnFeedingBirdClickListener, with a flag that tells food apart from feeder.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.splash.FoodFeederCache
import com.zaldanor.android.talralia.splash.FoodFeederItem
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils

class CustomFeedingBirdItem(
    private val uid: String,
    private val foodList: List<FoodFeederItem>,
    private val feederList: List<FoodFeederItem>,
    private val listener: OnFeedingBirdClickListener?,
    source: String,
) :
    BaseItem(source) {

    /**
     * There are two separate adapter instances, built on first use and kept for the item's
     * lifetime, so every render reuses them and replaces their data with setNewData.
     */
    private val foodAdapter by lazy {
        Adapter()
    }

    private val feederAdapter by lazy {
        Adapter()
    }

    /**
     * The no-argument form gives empty lists and no listener, so a render hides both sections and
     * every click callback does nothing.
     */
    constructor() : this("", emptyList(), emptyList(), null, "")

    override fun getLayoutId() = R.layout.cms_custom_feeding_bird_item

    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        logEvent(
            "feedinghabits_exposure",
            logEventBundleOf("id" to uid, "from" to source)
        )
        initToolbar(context, helper)
        initView(context, helper)
    }

    private fun initToolbar(context: Context, helper: BaseViewHolder) {
        helper.setText(R.id.tv_title, "Feeding Habits")
        Glide.with(context).load(R.drawable.icon_cms_feeding_habits_icon)
            .into(helper.getView<ImageView>(R.id.iv_icon))
    }

    private fun initView(context: Context, helper: BaseViewHolder) {
        helper.getView<RecyclerView>(R.id.rv_food).apply {
            adapter = foodAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        helper.getView<RecyclerView>(R.id.rv_feeder).apply {
            adapter = feederAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        // An empty list hides its whole section, so an item that create built with only feeders
        // shows just the feeder section.
        helper.getView<View>(R.id.ll_food_container).isGone = foodList.isEmpty()

        helper.getView<View>(R.id.ll_feeder_container).isGone = feederList.isEmpty()

        foodAdapter.setNewData(foodList)
        feederAdapter.setNewData(feederList)

        // The feedback state is reset on every render because view holders are recycled, and a
        // holder that showed the thanks view after an earlier click would otherwise keep showing
        // it.
        helper.getView<View>(R.id.cl_feeding_bird_thanks).isGone = true
        helper.getView<View>(R.id.cl_feeding_bird_feedback).isGone = false

        // Both feedback buttons swap the prompt for the thanks view before they notify the
        // listener, so the same answer cannot be sent twice from this render.
        helper.getView<View>(R.id.ll_feeding_bird_helpful).setSingleClickListener {
            helper.getView<View>(R.id.cl_feeding_bird_thanks).isVisible = true
            helper.getView<View>(R.id.cl_feeding_bird_feedback).isGone = true
            listener?.onHelpfulClick()
        }

        helper.getView<View>(R.id.ll_feeding_bird_not_helpful).setSingleClickListener {
            helper.getView<View>(R.id.cl_feeding_bird_thanks).isVisible = true
            helper.getView<View>(R.id.cl_feeding_bird_feedback).isGone = true
            listener?.onNotHelpfulClick()
        }

        // Child clicks arrive only because convert registers cl_option_container with
        // addOnClickListener. getOrNull and the safe cast turn an out-of-range position into no
        // callback. Food taps pass true here, and feeder taps pass false below.
        foodAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cl_option_container) {
                (adapter.data?.getOrNull(position) as? FoodFeederItem)?.let {
                    listener?.onItemClick(it, true)
                }
            }
        }

        feederAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cl_option_container) {
                (adapter.data?.getOrNull(position) as? FoodFeederItem)?.let {
                    listener?.onItemClick(it, false)
                }
            }
        }
    }

    private inner class Adapter :
        BaseQuickAdapter<FoodFeederItem, BaseViewHolder>(R.layout.item_cms_feeding_bird_item) {
        /**
         * Null items are skipped. Each option cell is as wide as the screen width divided by 2.5,
         * so on a 1080 px screen a cell is 432 px and about two and a half cells fit at once.
         */
        override fun convert(helper: BaseViewHolder, item: FoodFeederItem?) {
            item ?: return
            helper.getView<View>(R.id.cl_option_container).apply {
                // When the view has no layout params, the null-safe apply leaves them null and the
                // width stays unset.
                layoutParams = layoutParams?.apply {
                    width = (ViewUtils.getScreenWidth() / 2.5).toInt()
                }
            }
            helper.getView<ImageView>(R.id.iv_option_img).apply {
                Glide.with(context).load(item.imgUrl).into(this)
            }
            helper.getView<TextView>(R.id.tv_option_name).text = item.displayName

            helper.addOnClickListener(R.id.cl_option_container)
        }

    }

    companion object {
        private const val TAG_FEEDER_TYPE = "Feed:FeederType"
        private const val TAG_FOOD_TYPE = "Feed:FoodType"

        // Returns null when the CMS entry has neither matching food nor feeder options
        fun create(
            cmsName: CmsName?,
            source: String,
            listener: OnFeedingBirdClickListener?
        ): CustomFeedingBirdItem? {
            if (cmsName == null) return null

            // The first tag named TAG_FOOD_TYPE supplies the names: each tag value's "value" entry
            // is kept only if it is a String. An entry that throws is logged in debug mode only
            // and then dropped. A missing tag gives an empty list.
            val foodNames = cmsName.tags?.firstOrNull { it.tagName == TAG_FOOD_TYPE }
                ?.tagValues?.mapNotNull {
                    try {
                        it["value"] as? String
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                        null
                    }
                } ?: emptyList()
            // Options are matched by name against the cache, so the result follows the cache
            // order, not the tag order, and names that are not in the cache are ignored.
            val foods = FoodFeederCache.foodOptionList.filter { foodNames.contains(it.name) }

            val feederNames = cmsName.tags?.firstOrNull { it.tagName == TAG_FEEDER_TYPE }
                ?.tagValues?.mapNotNull {
                    try {
                        it["value"] as? String
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                        null
                    }
                } ?: emptyList()
            val feeders = FoodFeederCache.feederOptionList.filter { feederNames.contains(it.name) }

            // If no option matches in either list, no card is created.
            if (foods.isEmpty() && feeders.isEmpty()) return null
            return CustomFeedingBirdItem(cmsName.uid, foods, feeders, listener, source)
        }
    }

    interface OnFeedingBirdClickListener {
        fun onHelpfulClick()

        /**
         * isFood is true when the item came from the food list and false when it came from the
         * feeder list.
         */
        fun onItemClick(item: FoodFeederItem, isFood: Boolean)

        fun onNotHelpfulClick()
    }

}
