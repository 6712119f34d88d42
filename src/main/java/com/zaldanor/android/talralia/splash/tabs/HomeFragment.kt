/*
 * Builds the home tab: feature entry buttons, a search bar, an article list in a multi-type
 * RecyclerView and a horizontal strip of nearby-bird category cards. Article data flows through
 * the shared HomeViewModel's observables. GetArticleListMessage results go to ArticleListHandler,
 * which fills birdingArticleList and requests home articles. GetCmsArticlesMessage results fill
 * articleList and call setAdapterData, which merges both lists into the adapter. On each resume,
 * if the A/B flag allows, nearby birds are looked up from a location or country coordinate, taken
 * from SearchBirdViewPointsCache when present, and otherwise fetched, with NearBirdDetailHandler
 * caching the result and calling back into onNearBirdDataReady.
 */
package com.zaldanor.android.talralia.splash.tabs

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.BirdFoodAndFeederActivity
import com.zaldanor.android.talralia.splash.BirdingMapActivity
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.cache.SearchBirdViewPointsCache
import com.zaldanor.android.talralia.splash.databinding.FragmentHomeBinding
import com.zaldanor.android.talralia.splash.databinding.ItemHomeNearBirdItemCardBinding
import com.zaldanor.android.talralia.splash.enums.BirdMapLikelyBirdTag
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.android.talralia.splash.fragment.article.HomeArticleFragment
import com.zaldanor.android.talralia.splash.map.CountryCoordinateData
import com.zaldanor.android.talralia.splash.map.LocationAgent
import com.zaldanor.android.talralia.splash.map.MapDataHelper
import com.zaldanor.android.talralia.splash.vm.main.HomeViewModel
import com.zaldanor.base.entity.BaseMultiEntity
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenBillingActivityRequest
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.routers.OpenPremiumCenterFragmentRequest
import com.zaldanor.base.routers.OpenSearchActivityRequest
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.article.Article
import com.zaldanor.component.generatedAPI.kotlinAPI.article.GetArticleListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsArticle
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsArticlesMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdCountDetail
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils

class HomeFragment: BaseFragment<FragmentHomeBinding>() {
    companion object {
        private const val TAG = "HomeFragment"
        @JvmField
        val DEFAULT_MAP_RADIUS = Radius.ThirtyKM
        /**
         * Fixed display order of the nearby category cards; a tag gets a card only when at least
         * one nearby bird carries it.
         */
        private val NEAR_BIRD_TAG_LIST: List<BirdMapLikelyBirdTag> = listOf(
            BirdMapLikelyBirdTag.HUMMINGBIRDS,
            BirdMapLikelyBirdTag.SONGBIRDS,
            BirdMapLikelyBirdTag.MIGRATORY_BIRDS,
            BirdMapLikelyBirdTag.BIRDS_OF_PREY,
            BirdMapLikelyBirdTag.WATER_BIRDS,
            BirdMapLikelyBirdTag.LAND_BIRDS,
            BirdMapLikelyBirdTag.NIGHT_BIRDS
        )
    }

    /**
     * Created on first access; it is public because ArticleListHandler and the CMS handler write
     * its article lists directly.
     */
    val  vm: HomeViewModel by lazy { getSharedViewModel(HomeViewModel::class.java) }

    private val adapter = Adapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Views, listeners and observers are all set up before any request is made, so a response
     * delivered through the view model finds the adapter already bound. English users get birding
     * articles plus a feeding-data preload tied to lifecycleScope; other languages request only
     * the home articles.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("homepage")
        LogUtils.d(TAG,"doCreateView")

        initView()
        initListener()
        addSubscriptions()

        if(AppViewModel.getInstance().languageCode == LanguageCode.English) {
            vm.getHomeBirdingArticles()
            vm.preloadFeedingBirdData(lifecycleScope)
        } else {
            vm.getHomeArticles()
        }
    }

    private fun initView() {
        binding.languageCode = AppViewModel.getInstance().languageCode
        initRecyclerView()
        initFeatureButtons()
        initSearch()
        initLetterView()

        // Exposure events fire once per view creation, based on the visibility the layout gives
        // these views at this point.
        if (binding.llBirdingCameraContainer.isVisible) {
            // Log Birding Camera Container Show Event
            logEvent("home_birdingcamera_show")
        }

        if (binding.cvNewBirdingMap.isVisible) {
            // Log Birding Map entry exposure
            logEvent("homepage_nearbyshow")
        }
    }

    private fun initRecyclerView() {
        adapter.bindToRecyclerView(binding.rvHome)
        binding.rvHome.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun initSearch() {
        binding.clSearchContainer.setSingleClickListener {
            logEvent("home_search_click")
            OpenSearchActivityRequest("home").post()
        }
    }

    private fun initLetterView() {
        // The ripple is set as the foreground of the inner container, so touch feedback draws over
        // the letter view's content.
        binding.lvLetter.findViewById<View>(R.id.ll_container).foreground = ResUtils.getDrawable(R.drawable.ripple_rect_r_x200)
    }

    private fun initFeatureButtons() {
        binding.cvNewSound.setSingleClickListener {
            LogEventRequest("homepage_sound").post()
            // Persists that the sound entry was used, before the sound capture screen opens.
            PersistData.set("key_has_clicked_sound_new_feature", true)
            OpenCoreActivityRequest(
                from = "take_a_sound",
                type = CaptureDataType.TYPE_SOUND
            ).post()
        }

        binding.cvNewIdentify.setSingleClickListener {
            LogEventRequest("homepage_take_a_picture").post()
            OpenCoreActivityRequest(from = "take_a_picture").post()
        }

        binding.cvNewService.setSingleClickListener {
            // VIP status is read twice: once for the log's type value (Vip or NoVip) and again to
            // route VIPs to the premium center and everyone else to the billing page.
            LogEventRequest(
                "homepage_premium_center",
                logEventBundleOf("type" to (if (AppViewModel.isVip()) { "Vip" } else { "NoVip" }))
            ).post()
            if (AppViewModel.isVip()) {
                OpenPremiumCenterFragmentRequest("homepage_premium_service").post()
            } else {
                OpenBillingActivityRequest(from = "home_go_premium", pageName = "TurningPage_A").post()
            }
        }

        binding.cvNewFeeding.setSingleClickListener {
            BirdFoodAndFeederActivity.start(context)
        }

        // The map opens with no tag here, while the all-birds link below passes
        // BirdMapLikelyBirdTag.ALL.
        binding.cvNewBirdingMap.setSingleClickListener {
            logEvent("homepage_nearby_click")
            BirdingMapActivity.start(context)
        }
    }

    private fun initListener() {
        // Repeats the language-dependent article request from doCreateView, without the
        // feeding-data preload; the spinner is stopped only in the GetCmsArticlesMessage handler,
        // on success or error.
        binding.homeSrl.setOnRefreshListener {
            if(AppViewModel.getInstance().languageCode == LanguageCode.English) {
               vm.getHomeBirdingArticles()
            } else {
                vm.getHomeArticles()
            }
        }

        binding.tvStartBirdingCamera.setSingleClickListener {
            logEvent("home_birdingcamerastart_click")
            OpenCoreActivityRequest(
                from = "take_a_birding_camera",
                type = CaptureDataType.TYPE_BIRDING_CAMERA
            ).post()
        }

        // Only the value 1 is logged; any other value is ignored.
        binding.scrollSwitchView.setOnScrollListener { i ->
            when(i) {
                1 -> {
                    LogEventRequest(
                        "home_birdingcamera_scroll"
                    ).post()
                }
            }
        }

        // Child clicks are dispatched by view id. The position is read with getOrNull and the
        // payload is cast with as?, so an out-of-range position or a mismatched type does nothing.
        // CMS articles open with their url, false and shortTitle; birding articles log their title
        // first and open with linkUrl, true and title.
        adapter.setOnItemChildClickListener { _, view, i ->
            when(view.id) {
               R.id. ll_home_article_card -> {
                   val item = adapter.data.getOrNull(i) as? BaseMultiEntity
                   (item?.item as? CmsArticle)?.let { article ->
                       activity?.let { HomeArticleFragment.open(it, article.url, false, article.shortTitle, "", "") }
                   }
                }

                R.id.cv_birding_article_card -> {
                    val item = adapter.data.getOrNull(i) as? BaseMultiEntity
                    (item?.item as? Article)?.let { article ->
                        activity?.let {
                            logEvent("home_itemarticle_click", logEventBundleOf("name" to article.title))
                            HomeArticleFragment.open(it, article.linkUrl, true, article.title, "", "") }
                    }
                }
            }
        }

        binding.llAllNearbyBirds.setSingleClickListener {
            logEvent("homenearby_all_click")
            BirdingMapActivity.start(context, BirdMapLikelyBirdTag.ALL)
        }

        // The two flags live in this anonymous listener, so each event fires at most once per
        // listener, that is once per view creation.
        binding.homeScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            private var hasReachedBottom = false
            private var homeHasScrolled = false

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                if (!homeHasScrolled) {
                    homeHasScrolled = true
                    logEvent("home_scroll")
                }

                // canScrollVertically(1) is false once no further downward scroll is possible,
                // which marks the bottom.
                if (!hasReachedBottom && !v.canScrollVertically(1)) {
                    hasReachedBottom = true
                    logEvent("home_scrolltobottom")
                }

            }
        })
    }

    /**
     * The hint animation is gated by a persisted flag that is set before it starts, so it is not
     * shown again on later resumes even if this run is interrupted.
     */
    override fun onResume() {
        super.onResume()
        if(!PersistData.get("key_has_shown_home_birding_camera_scan_animation", false)) {
            // show birding camera scroll animation
            PersistData.set("key_has_shown_home_birding_camera_scan_animation", true)
            try {
                // Drives the scroll factor from 0 to 1 over 2000 ms after a 1000 ms delay, then
                // parks it at 0.5 in onAnimationEnd.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        // The animator is not tied to the view lifecycle, so each binding access
                        // is wrapped in try; failures are logged only in debug mode.
                        try {
                            val percent = it.animatedValue as Float
                            binding.scrollSwitchView.setScrollFactor(percent)
                        } catch (e: Exception) {
                            if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 2000
                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator) {

                        }

                        override fun onAnimationEnd(p0: Animator) {
                            try {
                                binding.scrollSwitchView.setScrollFactor(0.5f)
                            } catch (e: Exception) {
                                if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
                            }
                        }

                        override fun onAnimationCancel(p0: Animator) {

                        }

                        override fun onAnimationStart(p0: Animator) {

                        }

                    })
                    startDelay = 1000
                    start()
                }
            } catch (e: Exception) {
                if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
            }

        }

        // This runs on every resume, so returning to the tab refreshes the nearby birds; with the
        // flag off the section is hidden and no request is made.
        if (AbTestUtil.enableHomeLikelyBird()) {
            logEvent("homecontent_show", logEventBundleOf("name" to "homenearby", "group" to "homenearby"))
            requestNearBirdData()
        } else {
            binding.llBirdsNearContainer.isVisible = false
        }
    }

    private fun addSubscriptions() {
        // The visibility is recomputed from AppViewModel.isVip() on each vipInfo change, not from
        // the emitted value; the letter view shows only for non-VIP users.
        AppViewModel.getInstance().vipInfo.observe(viewLifecycleOwner) {
            if(AppViewModel.isVip()) {
                binding.lvLetter.isGone = true
            } else {
                binding.lvLetter.isVisible = true
            }
        }

        vm.getObservable(GetArticleListMessage::class.java).observe(viewLifecycleOwner) {
            // A new handler is made for each emission; it updates birdingArticleList and requests
            // home articles but does not refresh the adapter itself.
            ResponseUtil.handleResult(it, ArticleListHandler(this))
        }

        vm.getObservable(GetCmsArticlesMessage::class.java).observe(viewLifecycleOwner) {
            ResponseUtil.handleResult(it, object : DefaultResponseHandler<GetCmsArticlesMessage>() {
                override fun success(data: GetCmsArticlesMessage?) {
                    // The list is replaced rather than appended, so repeated refreshes do not
                    // duplicate rows; on error it is emptied, which drops the section from
                    // setAdapterData's output.
                    vm.articleList.clear()
                    vm.articleList.addAll(data?.articles ?: emptyList())
                    binding.homeSrl.isRefreshing = false
                    setAdapterData()
                }

                override fun error(e: Throwable?) {
                    vm.articleList.clear()
                    binding.homeSrl.isRefreshing = false
                    setAdapterData()
                }
            })
        }
    }

    /**
     * For English, builds a sectioned list with a title row plus birding articles, then a title
     * row plus CMS articles, and omits each section whose list is empty. For example, 3 birding
     * and 0 CMS articles give 4 rows: one title and three cards. Other languages get CMS article
     * rows only, with no title. setNewData replaces the adapter contents each time.
     */
    fun setAdapterData() {
        if(AppViewModel.getInstance().languageCode == LanguageCode.English) {
            val articleDataList = arrayListOf<BaseMultiEntity>()
            if(vm.birdingArticleList.isNotEmpty()) {
                articleDataList.add(BaseMultiEntity(Adapter.TYPE_TITLE,
                    ArticleTitleItem(R.drawable.icon_home_birding_icon, "Attracting Birds to Your Backyard")))
                articleDataList.addAll(vm.birdingArticleList.map { BaseMultiEntity(Adapter.TYPE_BIRDING_ARTICLE, it) })
            }

            if(vm.articleList.isNotEmpty()) {
                articleDataList.add(BaseMultiEntity(Adapter.TYPE_TITLE,
                    ArticleTitleItem(R.drawable.icon_home_article_icon, "Get Started")))
                articleDataList.addAll(vm.articleList.map { BaseMultiEntity(Adapter.TYPE_ARTICLE, it) })
            }

            adapter.setNewData(articleDataList)
        } else {
            adapter.setNewData(vm.articleList.map { BaseMultiEntity(Adapter.TYPE_ARTICLE, it) })
        }
    }

    private fun requestNearBirdData() {
        // Returns without doing anything when the fragment is not attached to an activity.
        val context = this.activity ?: return
        try{
            if (PermissionUtils.hasPermissions(context, PermissionUtils.LOCATION)) {
                // A null location ends the attempt; the country fallback is not tried in that
                // case.
                LocationAgent.requestLatestLocation { location ->
                    location ?: return@requestLatestLocation
                    requestNearBirdDetail(location.longitude, location.latitude)
                }
            } else {
                //用户开启定位权限，获取定位信息，没有开启定位权限，提交国家信息。
                val countryData: CountryCoordinateData? = try {
                    MapDataHelper.getCountryDataByCode(context, AppViewModel.getInstance().countryCode)
                } catch (e: Exception) {
                    if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
                    null
                }
                // An unknown country code or a failed lookup leaves the section as it was.
                countryData ?: return

                requestNearBirdDetail(countryData.longitude, countryData.latitude)
            }
        } catch (e: Exception) {
            if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
        }

    }

    /**
     * The cache is keyed by latitude, longitude and DEFAULT_MAP_RADIUS. A hit renders at once and
     * skips the network. A miss observes the repository result with the fragment itself, not
     * viewLifecycleOwner, as lifecycle owner.
     */
    private fun requestNearBirdDetail(longitude: Double, latitude: Double) {
        //获取缓存
        val radius = DEFAULT_MAP_RADIUS
        val result = SearchBirdViewPointsCache.getCache(latitude, longitude, radius)
        if (result != null) {
            try {
                // Rendering from cache is wrapped in try so that a failure while building cards
                // does not escape onResume.
                onNearBirdDataReady(result)
            } catch (e: Exception) {
                if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
            }
            return
        }
        //网络请求，并缓存
        val countryCode = AppViewModel.getInstance().countryCode
        val languageCode = AppViewModel.getInstance().languageCode
        // The radius is sent as radius.radius, but the enum itself is used as the cache key.
        val searchBirdResult = ItemRepository.getInstance().searchMapBirdMethod(countryCode, languageCode, longitude, latitude, radius.radius)
        searchBirdResult.observe(this) { resource ->
            ResponseUtil.handleResult(resource,
                NearBirdDetailHandler(latitude, longitude, this)
            )
        }
    }

    /**
     * Flattens the bird counts of every view point; a null result from a failed request counts as
     * empty, which logs the empty event and hides the section. Spacers are still added when
     * hidden. For example, birds tagged only as songbirds and water birds give four children: a
     * spacer, two cards and a spacer.
     */
    fun onNearBirdDataReady(result: SearchBirdResult?) {
        val birdCountDetails: List<BirdCountDetail> = result?.birdViewPoints?.flatMap { point ->
            point.birdCountDetails
        } ?: emptyList()
        if (birdCountDetails.isEmpty()) {
            logEvent("homenearbyempty_show")
        }
        binding.llBirdsNearContainer.isVisible = birdCountDetails.isNotEmpty()
        // Clearing first is needed because this runs on every resume and on cache hits; without it
        // the cards would pile up.
        binding.llNearbyBirdsItemContainer.removeAllViews()

        // Add the initial padding
        binding.llNearbyBirdsItemContainer.addView(
            View(binding.llNearbyBirdsItemContainer.context).apply {
                // The spacer is x20 wide and full height, so the first and last cards are inset
                // from the edges.
                layoutParams = ViewGroup.LayoutParams(
                    ResUtils.getDimension(R.dimen.x20).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        )

        NEAR_BIRD_TAG_LIST.forEach { birdTag: BirdMapLikelyBirdTag ->
            birdCountDetails.filter { bird: BirdCountDetail -> bird.tags.contains(birdTag.tag) }.takeIf { it.isNotEmpty() }
                ?.run {
                    val card = retrieveNearBirdCard(birdTag)
                    // Each card opens the map filtered to its own tag, after logging that tag.
                    card.root.setSingleClickListener {
                        try {
                            logEvent("homenearby_item_click", logEventBundleOf("type" to birdTag.tag))

                            onNearbyBirdCardClick(birdTag)
                        } catch (e: Exception) {
                            if(AppContext.isDebugMode()) LogUtils.e(Log.getStackTraceString(e))
                        }
                    }

                    binding.llNearbyBirdsItemContainer.addView(
                        card.root
                    )
                }
        }

        // Add the tailing padding
        binding.llNearbyBirdsItemContainer.addView(
            View(binding.llNearbyBirdsItemContainer.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ResUtils.getDimension(R.dimen.x20).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        )
    }

    private fun onNearbyBirdCardClick(birdTag: BirdMapLikelyBirdTag) {
        BirdingMapActivity.start(context, birdTag)
    }

    private fun retrieveNearBirdCard(birdTag: BirdMapLikelyBirdTag): ItemHomeNearBirdItemCardBinding {
        // Inflated without a parent, so the layout params must be set here before the card is
        // added to the container.
        val card = ItemHomeNearBirdItemCardBinding.inflate(layoutInflater, null, false)


        val layoutParams = ViewGroup.LayoutParams(
            (ViewUtils.getScreenWidth() / 3.3f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        card.root.layoutParams = layoutParams

        card.ivNearBirdItemCardImage.setImageResource(birdTag.image)
        card.tvNearBirdItemCardName.setText(birdTag.title)
        return card
    }

    /**
     * Each BaseMultiEntity's itemType selects one of the three layouts registered below, and its
     * item holds the payload: CmsArticle, Article or ArticleTitleItem.
     */
    private class Adapter: BaseMultiItemQuickAdapter<BaseMultiEntity, BaseViewHolder>(null) {
        companion object {
            const val TYPE_ARTICLE = 2
            const val TYPE_BIRDING_ARTICLE = 3
            const val TYPE_TITLE = 4
        }

        init {
            addItemType(TYPE_ARTICLE, R.layout.item_home_article_card)
            addItemType(TYPE_BIRDING_ARTICLE, R.layout.item_home_birding_article_card)
            addItemType(TYPE_TITLE, R.layout.item_home_article_list_title)
        }

        /**
         * Each branch casts the payload and returns without binding if the type does not match.
         */
        override fun convert(helper: BaseViewHolder, item: BaseMultiEntity) {
            when(item.itemType) {
                TYPE_ARTICLE -> {
                    val article = item.item as? CmsArticle ?: return
                    val ivPic = helper.getView<ImageView>(R.id.iv_home_article_pic)
                    val tvTitle = helper.getView<TextView>(R.id.tv_home_article_title)
                    val tvDesc = helper.getView<TextView>(R.id.tv_home_article_desc)
                    Glide.with(helper.itemView.context)
                        .load(article.coverImage?.imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.default_picture_rect)
                        .into(ivPic)
                    // Uses the first title, or empty text when titles is null or empty.
                    tvTitle.text = article.titles?.firstOrNull() ?: ""
                    tvDesc.text = article.summary
                    // Registers the card for child clicks, which initListener dispatches by this
                    // id.
                    helper.addOnClickListener(R.id.ll_home_article_card)
                }
                TYPE_BIRDING_ARTICLE -> {
                    val article = item.item as? Article ?: return
                    val ivPic = helper.getView<ImageView>(R.id.iv_birding_image)
                    Glide.with(ivPic.context)
                        .load(article.mainImageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.default_picture_rect)
                        .into(ivPic)
                    val tvTitle = helper.getView<TextView>(R.id.tv_home_article_title)
                    tvTitle.text = article.title
                    helper.addOnClickListener(R.id.cv_birding_article_card)

                    // Logged on every bind, so a birding article that scrolls back into view is
                    // logged again.
                    LogEventRequest("home_itemarticle_exposure", logEventBundleOf("name" to article.title)).post()
                }

                TYPE_TITLE -> {
                    val titleItem = item.item as? ArticleTitleItem ?: return
                    helper.getView<ImageView>(R.id.iv_container_icon).setImageResource(titleItem.icon)
                    helper.getView<TextView>(R.id.tv_container_title).text = titleItem.title
                }
            }
        }
    }

    /**
     * Payload of TYPE_TITLE rows: a drawable resource id and the header text.
     */
    data class ArticleTitleItem(val icon: Int, val title: String)
}
