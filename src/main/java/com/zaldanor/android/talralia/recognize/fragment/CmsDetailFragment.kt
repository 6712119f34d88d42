/*
 * Shows the detail page for one recognized item: a refresh spinner runs until either an
 * item-detail response or a CMS-name response arrives. Both success handlers store the name, image
 * and (for item detail) the raw item on the shared `vm`, then call `onItemLoaded`. `onItemLoaded`
 * builds the recycler list section by section in a fixed order, sets the toolbar title from the
 * first row, shows the list and wires the header image tap. Either error handler stops the spinner
 * and closes the page. The similar-gallery tap hands its data to the compare screen through the
 * `vm.compare*` fields before navigating.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.android.cms.CmsItemType
import com.zaldanor.android.cms.base.CmsMultiEntity
import com.zaldanor.android.cms.listener.ClickListener
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.route.webview.WebViewOpenRequest
import com.zaldanor.android.talralia.entity.CustomNameCardItem
import com.zaldanor.android.talralia.ext.getShareWikiUrl
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.entity.CustomCmsAnnualCycleItem
import com.zaldanor.android.talralia.recognize.entity.CustomCmsItemType
import com.zaldanor.android.talralia.recognize.entity.CustomDetailHeaderItem
import com.zaldanor.android.talralia.recognize.entity.CustomRangeMapItem
import com.zaldanor.android.talralia.recognize.entity.CustomSimilarGalleryItem
import com.zaldanor.android.talralia.recognize.entity.GalleryItem
import com.zaldanor.android.talralia.widget.WidgetNameCardView
import com.zaldanor.base.config.ConfigConstants
import com.zaldanor.base.enums.CaptureDataType
import com.zaldanor.base.ext.toCmsImage
import com.zaldanor.base.routers.CheckCustomRateDialogRequest
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.routers.OpenCustomRateDialogRequest
import com.zaldanor.base.routers.OpenResultChangeActivityRequest
import com.zaldanor.base.share.ShareUtil
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.base.widget.ImageViewerFragment
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.GetItemDetailMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.item.ItemDetail
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.stability.LogUtils
import java.lang.ref.WeakReference

/**
 * Relies on `binding`, `vm`, `logEvent` and the section helpers inherited from `BaseCmsFragment`;
 * every list row is added through `binding.rv`.
 */
class CmsDetailFragment : BaseCmsFragment() {

    companion object {
        /**
         * Serves both as the page name and as the tag handed to each section item and to
         * `CustomDetailHeaderItem`.
         */
        val TAG: String = CmsDetailFragment::class.java.simpleName
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * The open event is logged before the base setup runs. `initView` and `addSubscriptions` touch
     * `binding` and `vm`, so they come after it. The spinner turned on last is turned off only by
     * the success and error handlers below.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        logEvent("result_detail_page")
        super.doCreateView(savedInstanceState)
        initView()
        addSubscriptions()
        binding.srl.isRefreshing = true
    }

    private fun initView() {
        // Opening from the food-and-feeder page hides both retake toolbar layers, so `retake`
        // can't be reached from the toolbar there.
        if (vm.from == "food_and_feeder_page") {
            binding.ivToolbarRetakeBg.visibility = View.GONE
            binding.ivToolbarRetakeFg.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logEvent("result_detail_close")
    }

    /**
     * Opens the capture screen tagged with this source, then closes this page.
     */
    override fun retake() {
        OpenCoreActivityRequest("detail_take_picture").post()
        finish()
    }

    override fun goBack() {
        // Only a result of exactly `true` shows the rate dialog; `false` or `null` quits at once.
        // When the dialog is shown, `quitPage` runs in its callback, so the page closes after the
        // dialog rather than underneath it. The activity is passed only as a weak reference.
        if (CheckCustomRateDialogRequest(3).toResult() == true) {
            OpenCustomRateDialogRequest(WeakReference(requireActivity()), 3) {
                quitPage()
            }.post()
        } else {
            quitPage()
        }
    }

    /**
     * The `let` block always yields `Unit`, so the unknown-item share runs only when `vm.cmsName`
     * is null. A known name whose wiki URL is null or empty shares nothing at all.
     */
    override fun share() {
        vm.cmsName?.let {
            val wikiUrl = it.getShareWikiUrl() ?: ""
            if (wikiUrl.isNotEmpty()) {
                ShareUtil.shareItemWithWiki(
                    context,
                    vm.cmsName?.name?.preferredName ?: "",
                    wikiUrl
                )
            }
        } ?: ShareUtil.shareUnknownItem(context)
    }

    override fun onRecyclerViewScroll(
        recyclerView: RecyclerView,
        recyclerViewState: Int,
        scrollCount: Int
    ) {
        super.onRecyclerViewScroll(recyclerView, recyclerViewState, scrollCount)
        // Only the first scroll is logged. The source is "search_detail" only when `vm.from`
        // equals it; any other value, e.g. "food_and_feeder_page", logs "result_detail".
        if (scrollCount == 1) {
            logEvent("resultdetail_scroll",
                logEventBundleOf("from" to if (vm.from != "search_detail") "result_detail" else "search_detail",
                    "id" to vm.cmsName?.uid))
        }
    }

    override fun onRecyclerViewScrollToBottom(
        recyclerView: RecyclerView,
        scrollToBottomCount: Int
    ) {
        super.onRecyclerViewScrollToBottom(recyclerView, scrollToBottomCount)
        // Same rule as the scroll event: only the first reach of the bottom is logged, with the
        // same source mapping.
        if (scrollToBottomCount == 1) {
            logEvent("resultdetail_scrolltobottom",
                logEventBundleOf("from" to if (vm.from != "search_detail") "result_detail" else "search_detail",
                    "id" to vm.cmsName?.uid))
        }
    }

    override fun addSubscriptions() {
        super.addSubscriptions()

        // `it!!` throws if the observable ever emits null.
        vm.getObservable(GetItemDetailMessage::class.java).observe(viewLifecycleOwner) {
            ResponseUtil.handleResult(
                it!!,
                object : DefaultResponseHandler<GetItemDetailMessage?>() {

                    override fun success(data: GetItemDetailMessage?) {
                        super.success(data)
                        // A null payload returns before anything is stored, so the list is not
                        // built and the spinner state is left unchanged.
                        data ?: return
                        LogUtils.d("GetItemDetailMessage Requested successfully!")
                        // An empty `cmsNames` list leaves `cmsName` null, which sends
                        // `onItemLoaded` into its fallback branch built from `itemDetail`.
                        vm.cmsName = data.item.cmsNames.firstOrNull()
                        vm.detailImage = getDetailImageUrl(data.item)?.toCmsImage()
                        // `itemDetail` must be set before `onItemLoaded`, which reads its shoot
                        // time, signature image and name.
                        vm.itemDetail = data.item
                        onItemLoaded()
                        binding.srl.isRefreshing = false
                        // Disabling the refresh layout after the first load keeps pull-to-refresh
                        // from being triggered again.
                        binding.srl.isEnabled = false
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e("GetItemDetailMessage Requested Failed!", e?.message)
                        binding.srl.isRefreshing = false
                        binding.srl.isEnabled = false
                        // Any failure closes the page instead of showing an empty list.
                        finish()
                    }

                    // Sound captures use the first CMS name's main image, or "" when it is
                    // missing. Other captures prefer the signature image and fall back to the
                    // original image. Example: a `signatureImageUrl` of "" returns `originalUrl`.
                    private fun getDetailImageUrl(itemDetail: ItemDetail): String? {
                        return when (vm.captureType) {
                            CaptureDataType.TYPE_SOUND -> {
                                itemDetail.cmsNames.firstOrNull()?.mainImage?.imageUrl ?: ""
                            }
                            else -> {
                                if (itemDetail.itemImage.signatureImageUrl.isNullOrEmpty()) {
                                    itemDetail.itemImage.originalUrl
                                } else {
                                    itemDetail.itemImage.signatureImageUrl
                                }
                            }
                        }
                    }
                }
            )
        }
        // This path sets only the name and its main image; `vm.itemDetail` is not touched here.
        vm.getObservable(GetCmsNameMessage::class.java).observe(viewLifecycleOwner) {
            ResponseUtil.handleResult(
                it!!,
                object : DefaultResponseHandler<GetCmsNameMessage?>() {

                    override fun success(data: GetCmsNameMessage?) {
                        super.success(data)
                        LogUtils.d("GetCmsNameMessage Requested Successfully!")
                        // Unlike the item-detail handler, the success log is written before the
                        // null check.
                        data ?: return
                        vm.cmsName = data.cmsName
                        vm.detailImage = data.cmsName.mainImage
                        onItemLoaded()
                        binding.srl.isRefreshing = false
                        binding.srl.isEnabled = false
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e("GetCmsNameMessage Requested Failed!", e?.message)
                        binding.srl.isRefreshing = false
                        binding.srl.isEnabled = false
                        finish()
                    }
                }
            )
        }
    }

    override fun getBasicBundle() = logEventBundleOf("name" to "result_detail")

    /**
     * Nothing is saved from this page.
     */
    override fun doSave() {

    }

    /**
     * Called by both success handlers. It appends rows to `binding.rv` and finishes by showing the
     * list and re-attaching the header tap listener.
     */
    fun onItemLoaded() {
        val cmsName = vm.cmsName
        if (cmsName != null) {
            // The signature image is only shown for non-photo captures
            val signatureImageUrl = if (vm.captureType != CaptureDataType.TYPE_PHOTO) vm.itemDetail?.itemImage?.signatureImageUrl else null
            val customDetailInfoHeaderItem = CustomDetailHeaderItem.create(vm.detailImage?.imageUrl, vm.itemDetail?.shootAt,
                signatureImageUrl, TAG)
            customDetailInfoHeaderItem?.let {
                // Before the custom header is added, the base header type is passed to
                // `deleteItemBeforeShow`, so the two header kinds are not both shown.
                binding.rv.deleteItemBeforeShow(CmsItemType.TYPE_DETAIL_HEADER)
                binding.rv.addItem(
                    CmsMultiEntity(
                        CustomCmsItemType.TYPE_CUSTOM_DETAIL_HEADER,
                        cmsName.name.preferredName,
                        customDetailInfoHeaderItem
                    )
                )
            }
            // Changing the result is offered only when `itemUUid` is non-zero and the
            // search-species flag is on. When the change request reports back, the hosting
            // activity is finished.
            val customNamecardItem = CustomNameCardItem(
                cmsName, TAG,  vm.itemUUid != 0L && ConfigConstants.ENABLE_SEARCH_SPECIES, object: WidgetNameCardView.OnResultChangeClickListener{
                    override fun onClick() {
                        val request = OpenResultChangeActivityRequest(vm.itemUUid, "from_detail_page")
                        request.subscribe {
                            activity?.finish()
                        }
                    }
                }, null, object :
                    CustomNameCardItem.OnNameCardLabelListener {
                    override fun onLabelShow(bundle: Bundle) {
                        logEvent("namecardtag_show", bundle)
                    }

                    override fun onLabelClick(bundle: Bundle) {
                        logEvent("namecardtag_item_click", bundle)
                    }

                    override fun onLabelHelpClick(bundle: Bundle) {
                        logEvent("namecardtag_help_click", bundle)
                    }

                })
            binding.rv.addItem(
                CmsMultiEntity(
                    CustomCmsItemType.TYPE_CUSTOM_NAME_CARD,
                    cmsName.name.preferredName,
                    customNamecardItem
                )
            )
            // `create` may return null. An article tap logs its link and position, then opens the
            // link in a web view.
            val annualCycleItem = CustomCmsAnnualCycleItem.create(cmsName, CustomCmsAnnualCycleItem.OnAnnualCycleArticleClickListener { article, index ->
                logEvent("annualcyclearticle_item_click", logEventBundleOf("content" to article.linkUrl, "index" to index))
                WebViewOpenRequest(article.linkUrl, article.title).post()
            }, CustomCmsAnnualCycleItem.OnAnnualCycleShowListener {
                logEvent("itemcontent_show", logEventBundleOf("name" to "annualCycle", "id" to cmsName.uid, "code" to vm.itemUUid))
            }, "detail")
            // The call with `false` acts as the gate. The call with `true` happens only after the
            // gate passes and an item exists.
            if (annualCycleItem != null && AbTestUtil.enableAnnualCycleItem(false)) {
                AbTestUtil.enableAnnualCycleItem(true)
                binding.rv.addItem(
                    CmsMultiEntity(
                        CustomCmsItemType.TYPE_CUSTOM_ANNUAL_CYCLE,
                        "", annualCycleItem
                    )
                )
            }
            //Add Feeding Birds section at here
            if (vm.from == "food_and_feeder_page") {
                // Food-page visits get the feeding-bird section here, before sounds and gallery.
                // The check near the end covers every other source, so the section is added
                // exactly once per build.
                addFeedingBirdSection(cmsName, "detail")
            }
            // Photo captures list the similar gallery before sounds; other capture types list
            // sounds first.
            if (vm.captureType == CaptureDataType.TYPE_PHOTO) {
                val galleryItem = CustomSimilarGalleryItem.create(cmsName, object :
                    CustomSimilarGalleryItem.OnGalleryClick {
                    override fun onClick(
                        index: Int,
                        galleryItemList: List<GalleryItem>,
                        infoHeaderItem: GalleryItem?
                    ) {
                        // Flattens every group's entries into three parallel lists that stay
                        // aligned by position. Example: groups of 3 and 2 entries give 5
                        // descriptions, 5 images and 5 tags. `index` is passed through unchanged.
                        val descriptionList = arrayListOf<String>()
                        val similarImages = arrayListOf<CmsImage>()
                        val tags = arrayListOf<String>()
                        galleryItemList.forEach { item ->
                            item.list.forEach {
                                descriptionList.add(it.description)
                            }
                            item.list.forEach {
                                similarImages.add(it.cmsImage)
                            }
                            item.list.forEach {
                                tags.add(it.tag)
                            }
                        }
                        vm.compareDescriptions = descriptionList
                        vm.compareSimilarImages = similarImages
                        // Only the photo path gives the compare screen the captured image; the
                        // non-photo path sets this to null.
                        vm.compareRawImage = vm.detailImage
                        vm.compareIndex = index
                        vm.compareTags = tags
                        navigate(R.id.compare_fragment)
                    }
                }, false, TAG)
                galleryItem?.let {
                    binding.rv.addItem(
                        CmsMultiEntity(
                            CustomCmsItemType.TYPE_CUSTOM_SIMILAR_GALLERY,
                            "",
                            galleryItem
                        )
                    )
                }
                // Sound section is added only when `createSoundSection` returns a row.
                val soundItem = createSoundSection(cmsName, tag = TAG)
                soundItem?.let {
                    binding.rv.addItem(it)
                }
            } else {
                val soundItem = createSoundSection(cmsName, tag = TAG)
                soundItem?.let {
                    binding.rv.addItem(it)
                }
                val galleryItem = CustomSimilarGalleryItem.create(cmsName, object :
                    CustomSimilarGalleryItem.OnGalleryClick {
                    override fun onClick(
                        index: Int,
                        galleryItemList: List<GalleryItem>,
                        infoHeaderItem: GalleryItem?
                    ) {
                        val descriptionList = arrayListOf<String>()
                        val similarImages = arrayListOf<CmsImage>()
                        val tags = arrayListOf<String>()
                        galleryItemList.forEach { item ->
                            item.list.forEach {
                                descriptionList.add(it.description)
                            }
                            item.list.forEach {
                                similarImages.add(it.cmsImage)
                            }

                            item.list.forEach {
                                tags.add(it.tag)
                            }
                        }
                        vm.compareDescriptions = descriptionList
                        vm.compareSimilarImages = similarImages
                        // Non-photo captures have no raw image to compare against.
                        vm.compareRawImage = null
                        vm.compareIndex = index
                        vm.compareTags = tags
                        navigate(R.id.compare_fragment)
                    }
                }, false, TAG)
                galleryItem?.let {
                    binding.rv.addItem(
                        CmsMultiEntity(
                            CustomCmsItemType.TYPE_CUSTOM_SIMILAR_GALLERY,
                            "",
                            galleryItem
                        )
                    )
                }
            }
            //Add Feeding Birds section at here
            if (vm.from != "food_and_feeder_page") {
                // Covers every source except the food page, which already added the section above.
                addFeedingBirdSection(cmsName, "detail")
            }
            // The range map is gated only by the A/B flag and is added without a null check on the
            // created item.
            if (AbTestUtil.enableCmsHeatMap()) {
                val customRangeMapItem =
                    CustomRangeMapItem.create(cmsName.uid, vm.itemUUid, "result_detail")
                binding.rv.addItem(
                    CmsMultiEntity(
                        CustomCmsItemType.TYPE_CUSTOM_RANGE_MAP,
                        "",
                        customRangeMapItem
                    )
                )
            }
            // The web view is always the last row and is added only when `createWebView` yields
            // one; a null light URL is passed straight through.
            createWebView(cmsName.cmsStaticUrl?.lightUrl)?.let {
                binding.rv.addItem(it)
            }

        } else {
            // Without a CMS name, the list is rebuilt from scratch. It holds only a header and,
            // when the raw item has a name, a name card.
            binding.rv.layoutDataList = arrayListOf() //清空所有item
            // The signature image is only shown for non-photo captures
            val signatureImageUrl = if (vm.captureType != CaptureDataType.TYPE_PHOTO) vm.itemDetail?.itemImage?.signatureImageUrl else null
            val customDetailInfoHeaderItem = CustomDetailHeaderItem.create(vm.detailImage?.imageUrl, vm.itemDetail?.shootAt,
                signatureImageUrl, TAG)
            customDetailInfoHeaderItem?.let {
                binding.rv.addItem(
                    CmsMultiEntity(
                        CustomCmsItemType.TYPE_CUSTOM_DETAIL_HEADER,
                        "",
                        customDetailInfoHeaderItem
                    )
                )
            }
            vm.itemDetail?.let {
                // A null or empty item name stops here, leaving the header as the only row.
                if (it.name?.isNotEmpty() != true)  //If item name is empty, return directly
                    return@let
                else {
                    // The name card gets no CMS name and is built from the raw item name passed as
                    // the last argument; its click and label handling match the main branch.
                    val customNamecardItem = CustomNameCardItem(
                        null, TAG, vm.itemUUid != 0L && ConfigConstants.ENABLE_SEARCH_SPECIES, object: WidgetNameCardView.OnResultChangeClickListener{
                            override fun onClick() {
                                val request = OpenResultChangeActivityRequest(vm.itemUUid, "from_detail_page")
                                request.subscribe {
                                    activity?.finish()
                                }
                            }
                        }, null, object :
                        CustomNameCardItem.OnNameCardLabelListener {
                        override fun onLabelShow(bundle: Bundle) {
                            logEvent("namecardtag_show", bundle)
                        }

                        override fun onLabelClick(bundle: Bundle) {
                            logEvent("namecardtag_item_click", bundle)
                        }

                        override fun onLabelHelpClick(bundle: Bundle) {
                            logEvent("namecardtag_help_click", bundle)
                        }

                    }, vm.itemDetail?.name)
                    binding.rv.addItem(
                        CmsMultiEntity(
                            CustomCmsItemType.TYPE_CUSTOM_NAME_CARD,
                            "",
                            customNamecardItem
                        )
                    )
                }
            }
        }
        // The toolbar title comes from the first row. In the fallback branch every row has an
        // empty title, so the title is "". In the main branch, the title is the preferred name
        // when the header was created.
        binding.tvMenuTitle.text = binding.rv.layoutDataList.firstOrNull()?.title ?: ""
        binding.rv.show()
        // Re-run after every build because the header row is a fresh object each time.
        setRVItemClickListener()
    }

    override fun setRVItemClickListener() {
        super.setRVItemClickListener()
        // Looks up the custom header row and skips silently if it is missing or is not a
        // `CustomDetailHeaderItem`. A tap logs the enlarge event and opens the viewer on that
        // single URL at position 0.
        binding.rv.getItemByType(CustomCmsItemType.TYPE_CUSTOM_DETAIL_HEADER)?.item?.let {
            val customDetailInfoHeaderItem = it as? CustomDetailHeaderItem ?: return@let
            customDetailInfoHeaderItem.imageClickListener = object : ClickListener<String> {
                override fun onClick(view: View, t: String) {
                    logEvent("result_detail_picture_enlarge")
                    ImageViewerFragment.open(context, arrayListOf(t), 0)
                }
            }
        }
    }

    /**
     * Shared exit for both outcomes of `goBack`.
     */
    private fun quitPage() {
        finish()
    }
}
