/*
 * Builds a CMS result-page card that shows up to three annual-cycle phases (molt, breeding,
 * migration) as colored months on an AnnualCycleView with a legend, plus a horizontal strip with
 * one article per shown phase. The companion's create reads month numbers from the CmsName's tags
 * and returns null when no phase has any months. It also empties the shared article cache, so the
 * new card fetches its own articles. On render, the card fills the title, months and legend, then
 * either draws articles from that cache or observes the repository's LiveData. It then matches
 * articles to phases by type string, stores them in the cache and builds the cards.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomAnnualCycleArticleItemBinding
import com.zaldanor.android.talralia.recognize.databinding.CmsCustomAnnualCycleDemonstrationItemBinding
import com.zaldanor.android.talralia.recognize.widget.AnnualCycleView
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.article.Article
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetAnnualCycleArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils

/**
 * Holds only phases that have at least one month. The list order (molt, breeding, migration, with
 * empty ones removed) sets the order of both the legend rows and the article cards.
 */
class CustomCmsAnnualCycleItem(
    private val annualCycleItemList: List<AnnualCycleDataItem>,
    private val showListener: OnAnnualCycleShowListener?,
    private val onAnnualCycleArticleClickListener: OnAnnualCycleArticleClickListener?,
    source: String
) : BaseItem(source) {
    companion object {
        /**
         * These tag names are looked up in CmsName.tags, and each one maps to a single
         * AnnualCycleType in obtainAnnualCycleItem.
         */
        private const val ANNUAL_CYCLE_MOLT_TAG = "AnnualCycle:Molt"
        private const val ANNUAL_CYCLE_BREEDING_TAG = "AnnualCycle:Breeding"
        private const val ANNUAL_CYCLE_MIGRATION_TAG = "AnnualCycle:Migration"
        /**
         * Key read from each tag value map to get a month number.
         */
        private const val TAG_VALUE = "value"

        @JvmStatic
        fun create(
            cmsName: CmsName?,
            clickListener: OnAnnualCycleArticleClickListener?,
            showListener: OnAnnualCycleShowListener?,
            source: String
        ): CustomCmsAnnualCycleItem? {
            if (cmsName == null) return null

            // Clearing here, before any render, makes the first render of the new card miss the
            // cache. It then requests articles for this item's phases instead of reusing articles
            // matched to an earlier item's phases.
            CustomAnnualCycleArticleCache.annualCycleArticleList.clear()
            CustomAnnualCycleArticleCache.typeList.clear()

            val allTypeItems = ArrayList<AnnualCycleDataItem>()
            allTypeItems.add(obtainAnnualCycleItem(cmsName, AnnualCycleType.MOLT))
            allTypeItems.add(obtainAnnualCycleItem(cmsName, AnnualCycleType.BREEDING))
            allTypeItems.add(obtainAnnualCycleItem(cmsName, AnnualCycleType.MIGRATION))
            // A phase whose tag is missing or has no parseable values is dropped. If all three are
            // dropped, no card is made and null is returned from inside the also block.
            val filteredList = allTypeItems.filter { it.monthList.isNotEmpty() }.toMutableList().also {
                if (it.isEmpty()) return null
            }

            return CustomCmsAnnualCycleItem(filteredList, showListener, clickListener, source)
        }

        private fun obtainAnnualCycleItem(
            cmsName: CmsName,
            annualCycleType: AnnualCycleType
        ): AnnualCycleDataItem {
            val cmsTag = when (annualCycleType) {
                AnnualCycleType.MOLT -> cmsName.tags?.firstOrNull { it.tagName == ANNUAL_CYCLE_MOLT_TAG }
                AnnualCycleType.BREEDING -> cmsName.tags?.firstOrNull { it.tagName == ANNUAL_CYCLE_BREEDING_TAG }
                AnnualCycleType.MIGRATION -> cmsName.tags?.firstOrNull { it.tagName == ANNUAL_CYCLE_MIGRATION_TAG }
            }

            // Each tag value is a map, and only entries whose "value" key holds a String that
            // parses as an Int are kept. So a tag with values "3", "x" and "4" yields [3, 4].
            val monthIndexList = cmsTag?.tagValues?.mapNotNull {
                it[TAG_VALUE] as? String
            }?.mapNotNull { it.toIntOrNull() } ?: emptyList()

            // Tag months are treated as one-based and shifted to zero-based indexes for
            // AnnualCycleView, so [3, 4] becomes [2, 3].
            return AnnualCycleDataItem(annualCycleType, monthIndexList.map { it - 1 })
        }
    }

    /**
     * Called at the start of every render, not only the first one.
     */
    fun interface OnAnnualCycleShowListener {
        fun onShow()
    }

    fun interface OnAnnualCycleArticleClickListener {
        /**
         * index is the article's position among the cards shown in the strip, not the enum
         * ordinal.
         */
        fun onArticleClick(annualArticle: Article, index: Int)
    }

    /** The request last observed; its observer is removed when a later render asks again. */
    private var articleRequest: LiveData<*>? = null

    override fun getLayoutId(): Int {
        return R.layout.cms_custom_annual_cycle_item
    }

    /**
     * Runs the steps in a fixed order on every bind. Any exception stops the remaining steps and
     * is swallowed, with the stack trace logged only in debug mode.
     */
    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        try {
            showListener?.onShow()
            setTitle(helper)
            setAnnualCycleMonthData(context, helper)
            getAnnualCycleArticleList(context, helper)
        } catch (ex: Exception) {
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(ex))
            }
        }
    }

    private fun setTitle(helper: BaseViewHolder) {
        val iconImageView = helper.getView<AppCompatImageView>(R.id.iv_icon)
        iconImageView.setImageResource(R.drawable.icon_cms_annual_cycle_icon)
        val titleTextView = helper.getView<AppCompatTextView>(R.id.tv_title)
        titleTextView.setText(R.string.resultpage_annualcycle_title)
    }

    private fun setAnnualCycleMonthData(context: Context, helper: BaseViewHolder) {
        val annualCycleView = helper.getView<AnnualCycleView>(R.id.annual_cycle_view)

        // The view is mirrored for Arabic and reset to 1f otherwise, because a reused view holder
        // may still carry the mirrored scale from an earlier bind.
        if (AppViewModel.getInstance().languageCode == LanguageCode.Arabic) {
            annualCycleView.scaleX = -1f
        } else {
            annualCycleView.scaleX = 1f
        }

        val demonstrationContainer =
            helper.getView<LinearLayout>(R.id.ll_demonstration_container)

        // Both are cleared first, so binding the same view again does not stack month colors or
        // duplicate legend rows.
        annualCycleView.clearMonthData()
        demonstrationContainer.removeAllViews()
        annualCycleItemList.forEach {
            // Each phase adds its month indexes in its enum color. The legend row built below uses
            // the same color and label.
            annualCycleView.setMonthIndex(it.monthList, it.annualCycleType.color)
            val demonstrationItemDataBind =
                CmsCustomAnnualCycleDemonstrationItemBinding.inflate(
                    LayoutInflater.from(context),
                    null,
                    false
                )

            demonstrationItemDataBind.ivDemonstrationIcon.setBackgroundColor(it.annualCycleType.color)
            demonstrationItemDataBind.tvDemonstrationName.text = it.annualCycleType.typeString

            demonstrationContainer.addView(demonstrationItemDataBind.root)
        }
    }

    private fun getAnnualCycleArticleList(context: Context, helper: BaseViewHolder) {
        val annualCycleArticleContainer =
            helper.getView<LinearLayout>(R.id.ll_article_container)
        val horizontalScrollView =
            helper.getView<HorizontalScrollView>(R.id.horizontal_scroll_view)
        // A fresh listener object is set on every render, so hasScrolled starts again at false and
        // the scroll event is logged at most once per render.
        horizontalScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            var hasScrolled = false
            override fun onScrollChange(
                v: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (!hasScrolled) {
                    logEvent("annualcyclearticle_scroll")
                    hasScrolled = true
                }
            }
        })
        // Hidden until articles are known, so an empty or failed request leaves no blank strip.
        horizontalScrollView.visibility = View.GONE

        // A non-empty cache means an earlier render of a card made since the last create already
        // matched articles, so they are drawn directly and no request is made. An empty match
        // result is cached as empty, so in that case the request runs again.
        if (CustomAnnualCycleArticleCache.annualCycleArticleList.isNotEmpty()) {
            LogUtils.e("Annual Data is using cache....")
            horizontalScrollView.visibility = View.VISIBLE
            annualCycleArticleContainer.removeAllViews()
            setArticleData(
                context,
                annualCycleArticleContainer,
                CustomAnnualCycleArticleCache.annualCycleArticleList,
                CustomAnnualCycleArticleCache.typeList
            )
            return
        }

        (context as LifecycleOwner).let {
            // The cast above throws if the context is not a LifecycleOwner, and render's catch
            // absorbs that. Removing the previous request's observers stops a rebind from leaving
            // a second observer that would rebuild the strip twice.
            articleRequest?.removeObservers(it)
            val request = ItemRepository.getInstance().annualCycleArticleListMethod
            articleRequest = request
            request.observe(
                it,
                Observer { resource ->
                    ResponseUtil.handleResult(resource, object :
                        DefaultResponseHandler<GetAnnualCycleArticleListMessage>() {
                        override fun success(data: GetAnnualCycleArticleListMessage?) {
                            super.success(data)
                            data?.let {
                                try {
                                    LogUtils.e("GetAnnualCycleArticleListMessage Requested Successfully!")
                                    val annualArticleList: MutableList<Article> = ArrayList()
                                    val annualTypeList: MutableList<AnnualCycleType> = ArrayList()

                                    // Walks the phases in card order and, for each one, takes the
                                    // first article whose type equals the enum's type. Phases with
                                    // no match are skipped, so both lists stay the same length and
                                    // index-aligned. For phases [MOLT, MIGRATION] and articles of
                                    // types Migration then Molt, the result is [molt article,
                                    // migration article].
                                    annualCycleItemList.forEach {
                                        val article =
                                            it.let { annualCycle ->
                                                data.articleList.firstOrNull { article ->
                                                    annualCycle.annualCycleType.type == article.type
                                                }
                                            }
                                        if (article != null) {
                                            annualArticleList.add(article)
                                            annualTypeList.add(it.annualCycleType)
                                        }
                                    }
                                    // The cache is replaced as a whole rather than appended to, so
                                    // repeated responses do not pile up duplicates.
                                    CustomAnnualCycleArticleCache.annualCycleArticleList.clear()
                                    CustomAnnualCycleArticleCache.annualCycleArticleList.addAll(
                                        annualArticleList
                                    )
                                    CustomAnnualCycleArticleCache.typeList.clear()
                                    CustomAnnualCycleArticleCache.typeList.addAll(annualTypeList)
                                    horizontalScrollView.visibility =
                                        if (annualArticleList.isEmpty()) {
                                            View.GONE
                                        } else {
                                            View.VISIBLE
                                        }
                                    // Clears cards from an earlier response before adding new
                                    // ones, since the LiveData may deliver more than once.
                                    annualCycleArticleContainer.removeAllViews()
                                    setArticleData(
                                        context,
                                        annualCycleArticleContainer,
                                        annualArticleList,
                                        annualTypeList
                                    )
                                } catch (ex: Exception) {
                                    if (AppContext.isDebugMode) {
                                        LogUtils.e(Log.getStackTraceString(ex))
                                    }
                                }
                            }
                        }

                        // On failure the strip stays hidden and the cache is left as it was, so
                        // the next render requests again.
                        override fun error(e: Throwable?) {
                            super.error(e)
                            try {
                                horizontalScrollView.visibility = View.GONE
                            } catch (ex: Exception) {
                                if (AppContext.isDebugMode) {
                                    LogUtils.e(Log.getStackTraceString(ex))
                                }
                            }
                        }
                    })
                })
        }
    }

    private fun setArticleData(
        context: Context,
        container: LinearLayout,
        annualArticleList: List<Article>,
        annualCycleTypeList: List<AnnualCycleType>
    ) {
        // 根据 annualArticleList 的大小确定具体的样式
        val screenWidth = ViewUtils.getScreenWidth()
        // itemWidth is a Number because one branch gives an Int and the other a Double. A lone
        // article fills the container's inner width; with more, each card takes 90%, leaving room
        // for part of the next card to show. With a 1080 px screen and 30 px padding on each side,
        // one article gets 1020 and several get 918.0, which is truncated to 918.
        val itemWidth: Number = if (annualArticleList.size == 1) {
            screenWidth - container.paddingStart - container.paddingEnd
        } else {
            (screenWidth - container.paddingStart - container.paddingEnd) * 0.9
        }
        val radius = ResUtils.getDimension(R.dimen.x12).toInt()
        // zip stops at the shorter list, and both callers pass lists of equal length. index is the
        // card's position in this strip, and that is the value the click listener receives.
        annualArticleList.zip(annualCycleTypeList).forEachIndexed { index, pair ->
            val annualArticle = pair.first
            val annualCycleType = pair.second
            val annualArticleItemBinding =
                CmsCustomAnnualCycleArticleItemBinding.inflate(
                    LayoutInflater.from(context),
                    null,
                    false
                )

            // Loads the article image center-cropped with rounded corners. While it loads, the
            // default square picture is shown with the same transform.
            Glide.with(context)
                .load(annualArticle.mainImageUrl)
                .transform(CenterCrop(), RoundedCorners(radius))
                .thumbnail(
                    Glide.with(context).load(
                        R.drawable.default_picture_square
                    ).transform(CenterCrop(), RoundedCorners(radius))
                )
                .into(annualArticleItemBinding.ivArticleImage)
            annualArticleItemBinding.tvArticleLabel.text = annualCycleType.typeString
            annualArticleItemBinding.tvArticleTitle.text = annualArticle.title
            annualArticleItemBinding.llAnnualCycleArticleRoot.apply {
                setSingleClickListener {
                    onAnnualCycleArticleClickListener?.onArticleClick(
                        annualArticle,
                        index
                    )
                }
            }
            // Every card gets the same fixed width, while its height wraps its content.
            val itemParams = LinearLayout.LayoutParams(
                itemWidth.toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            annualArticleItemBinding.root.layoutParams = itemParams
            container.addView(annualArticleItemBinding.root)
        }
    }

    /**
     * monthList holds zero-based month indexes, already shifted in obtainAnnualCycleItem.
     */
    data class AnnualCycleDataItem(val annualCycleType: AnnualCycleType, val monthList: List<Int>)

    /**
     * type must equal Article.type exactly for an article to be matched to the phase. color is
     * used for both the month marks and the legend icon.
     */
    enum class AnnualCycleType(val color: Int, val type: String) {
        MOLT(Color.parseColor("#C12A27"), "Molt"),
        BREEDING(Color.parseColor("#ED601B"), "Breeding"),
        MIGRATION(Color.parseColor("#FFA22C"), "Migration");

        /**
         * Looked up through ResUtils on each access rather than stored when the enum is created.
         */
        val typeString: String
            get() = when (this) {
                MOLT -> ResUtils.getString(R.string.resultpage_annualcycle_molt)
                BREEDING -> ResUtils.getString(R.string.resultpage_annualcycle_breeding)
                MIGRATION -> ResUtils.getString(R.string.resultpage_annualcycle_migration)
            }
    }
}
