/*
 * Shows a filterable list of birds likely to be seen on the birding map, with one chip per
 * category and a paged list below. Each search result from the shared BirdingMapViewModel rebuilds
 * the chips and asks the view model for a batch of uids for the selected category. Display names
 * for those uids are fetched from ItemRepository and attached in place to the matching entries of
 * vm.birdSpeciesViewPointList. The list is then refiltered and shown. Load-more and chip clicks
 * re-enter the same fetch path, and selectedCategory is the state that every step reads. Hosts
 * plug in listeners for the location prompt and for scrolling to the bottom.
 */
package com.zaldanor.android.talralia.splash.fragment.map.panels

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.api.BirdSpeciesViewPoint
import com.zaldanor.android.talralia.splash.databinding.FragmentTaggedLikelyBirdPanelFragmentBinding
import com.zaldanor.android.talralia.splash.databinding.ItemBirdingMapTaggedPanelTagLayoutBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBinding
import com.zaldanor.android.talralia.splash.enums.BirdMapLikelyBirdTag
import com.zaldanor.android.talralia.splash.fragment.map.BirdingMapHotspotDetailFragment
import com.zaldanor.android.talralia.splash.listeners.OnRecyclerViewScrollToBottomListener
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameListMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils

class BirdingMapTaggedLikelyBirdsPanelFragment : BaseFragment<FragmentTaggedLikelyBirdPanelFragmentBinding>() {
    /**
     * Set on the first search result and never reset in this class, so later results rebuild the
     * chips without highlighting or re-centering them again.
     */
    private var hasAutoSelected: Boolean = false
    /**
     * Supplied by the host through setOnLocationAccessClickListener; null means taps on the prompt
     * do nothing.
     */
    private var onLocationAccessClickListener: OnLocationAccessClickListener? = null
    /**
     * Supplied by the host; called whenever a drag or fling finds the list unable to scroll
     * further down.
     */
    private var onRecyclerViewScrollToBottomListener: OnRecyclerViewScrollToBottomListener? = null

    private val vm: BirdingMapViewModel by lazy {
        getSharedViewModel(BirdingMapViewModel::class.java)
    }

    /**
     * Inflated with the RecyclerView only as the layout-params parent, not attached. It is handed
     * to the adapter as its empty view at most once, guarded by emptyViewCount == 0 wherever it is
     * set.
     */
    private val emptyViewBinding: LayoutBirdingMapEmptyResultViewBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.layout_birding_map_empty_result_view, binding.rv, false)
    }

    private val adapter: Adapter by lazy { Adapter() }

    /**
     * Read when a response arrives, not when the request is sent, so a response that lands after a
     * chip switch is filtered by the newer category.
     */
    private var selectedCategory: BirdMapLikelyBirdTag = BirdMapLikelyBirdTag.ALL

    companion object {
        /**
         * Order sets chip order. The first entry must be ALL, because initCategory always shows
         * first() and checks only drop(1) against the data.
         */
        val NEAR_BIRD_TAG_LIST = listOf(
            BirdMapLikelyBirdTag.ALL,
            BirdMapLikelyBirdTag.HUMMINGBIRDS,
            BirdMapLikelyBirdTag.SONGBIRDS,
            BirdMapLikelyBirdTag.MIGRATORY_BIRDS,
            BirdMapLikelyBirdTag.BIRDS_OF_PREY,
            BirdMapLikelyBirdTag.WATER_BIRDS,
            BirdMapLikelyBirdTag.LAND_BIRDS,
            BirdMapLikelyBirdTag.NIGHT_BIRDS,
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_tagged_likely_bird_panel_fragment

    override fun doCreateView(savedInstanceState: Bundle?) {
        // Restored before the RecyclerView and the observer are set up, because both read it; a
        // null tag in the view model falls back to ALL.
        selectedCategory = vm.birdTag ?: BirdMapLikelyBirdTag.ALL
        initView()
        initRecyclerView()
        addSubscriptions()
    }

    private fun initView() {
        val all = ResUtils.getString(R.string.likely_birds_discover_text)
        val bd = ResUtils.getString(R.string.likely_birds_discover_text_bd)
        val sb = SpannableStringBuilder(all)
        // indexOf returns -1 when the highlighted phrase is not inside the full text, and then no
        // colour is applied. For example, a phrase starting at 4 with length 3 colours characters
        // 4 to 6.
        val start = sb.indexOf(bd)
        if (start != -1) {
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#D55C2B"))
            sb.setSpan(foregroundColorSpan, start, start + bd.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tvLocationAccess.text = sb
        // Exceptions thrown by the host listener are swallowed and logged only in debug builds.
        binding.llLocationContainer.setSingleClickListener {
            try {
                onLocationAccessClickListener?.onClick(it)
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * Called from onResume, so the prompt hides as soon as location permission has been granted,
     * for example after returning from settings.
     */
    private fun initLocationAccessView() {
        //check if access granted
        binding.llLocationContainer.visibility = if (!PermissionUtils.hasPermissions(
                activity,
                PermissionUtils.LOCATION
            )
        ) View.VISIBLE else View.GONE
    }

    private fun initRecyclerView() {
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Belongs to this listener instance, so the scroll event is logged at most once per
            // created view.
            private var hasScrolled: Boolean = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Both dragging and settling are checked, so one gesture that reaches the end can
                // notify the host twice, once per state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        // Reached the bottom
                        try {
                            onRecyclerViewScrollToBottomListener?.onScrollToBottom(recyclerView)
                        } catch (e: Exception) {
                            if (AppContext.isDebugMode()) {
                                LogUtils.e(Log.getStackTraceString(e))
                            }
                        }
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!hasScrolled) {
                        hasScrolled = true
                        logEvent("likelybirds_scroll")
                    }
                }
            }
        })

        adapter.setOnLoadMoreListener({
            logEvent("likelybirds_loadmore_click")
            // Uses the uids the view model returns for the current category; an empty list means
            // there is nothing left to load, so paging ends instead of sending a request.
            val uidList = vm.getNextBatchUidListByTag(selectedCategory)
            if (uidList.isEmpty()) {
                adapter.loadMoreEnd(true)
            } else {
                fetchSimpleCmsItemDataList(uidList)
            }
        }, binding.rv)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(birdSpeciesViewPoint: BirdSpeciesViewPoint) {
                logEvent("birdingmaplikelybirds_item_click", logEventBundleOf(
                    "id" to birdSpeciesViewPoint.uid,
                ))

                // Opens the species detail with its uid and the birding_map source.
                OpenDetailActivityRequest(
                    null,
                    birdSpeciesViewPoint.uid,
                    from = "birding_map"
                ).post()
            }

            override fun onHotspotClick(birdSpeciesViewPoint: BirdSpeciesViewPoint) {
                logEvent("birdingmaplikelybirds_hotspot_click", logEventBundleOf(
                    "id" to birdSpeciesViewPoint.uid,
                ))

                val hotspotUid = birdSpeciesViewPoint.uid
                // Navigation is skipped when the uid is empty.
                if (hotspotUid.isNotEmpty()) {
                    navigate(
                        R.id.action_birding_map_main_to_hotspot_detail,
                        BirdingMapHotspotDetailFragment.createBundle(hotspotUid)
                    )
                }
            }
        })

        // Starts with an empty list and no empty view, so nothing is shown until the first
        // response or chip click attaches the empty view.
        adapter.setNewData(listOf())
    }

    private fun addSubscriptions() {
        // Every emission rebuilds the chips and fetches names for the current category. Any
        // exception here is printed and dropped, leaving the previous list in place.
        vm.searchBirdResultLiveData.observe(viewLifecycleOwner) {
            try {
                initCategory(it)
                val nextBatchUidListByTag = vm.getNextBatchUidListByTag(selectedCategory)
                fetchSimpleCmsItemDataList(nextBatchUidListByTag)


                if (!hasAutoSelected) {
                    hasAutoSelected = true
                    //select the first hit category
                    for (i in 0 until binding.llCategory.childCount) {
                        val child = binding.llCategory.getChildAt(i)
                        val tag =
                            child.tag as? BirdMapLikelyBirdTag ?: continue
                        if (tag == selectedCategory) {
                            //found
                            child.findViewById<View>(R.id.tv_category)?.isSelected = true

                            // Posted so the scroll runs after layout, when the chip's x and width
                            // are measured.
                            binding.hsl.post {
                                try {
                                    // Calculate the desired scroll position of the <LinearLayout>
                                    val scrollX =
                                        (child.x.toInt() - (ViewUtils.getScreenWidth() - child.width) / 2)
                                    // Smooth scroll the <HorizontalScrollView>
                                    binding.hsl.smoothScrollTo(scrollX, 0)
                                } catch (e: Exception) {
                                    if (AppContext.isDebugMode()) {
                                        LogUtils.e(Log.getStackTraceString(e))
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun initCategory(data: SearchBirdResult?) {
        binding.llCategory.removeAllViews()

        //For BirdMapLikelyBirdTag.ALL, always show
        //For Others, check if there is any item inside it
        val itemTagList = data?.birdViewPoints?.flatMap { it.birdCountDetails } ?: listOf()
        // Builds one chip tagged with its category, so the auto-select loop can find it through
        // view.tag.
        val createTagView = { currentTag: BirdMapLikelyBirdTag ->
            val itemBinding = ItemBirdingMapTaggedPanelTagLayoutBinding.inflate(
                layoutInflater,
                binding.llCategory,
                false
            )
            itemBinding.root.tag = currentTag
            itemBinding.tvCategory.setText(currentTag.title)
            itemBinding.tvCategory.isSelected = currentTag == selectedCategory
            itemBinding.tvCategory.setSingleClickListener {
                try {
                    // The category is applied first; the highlight then moves by clearing every
                    // chip and selecting only this one.
                    onCategorySelected(currentTag)

                    for (i in 0 until binding.llCategory.childCount) {
                        binding.llCategory.getChildAt(i)
                            .findViewById<View>(R.id.tv_category)?.isSelected = false
                    }
                    itemBinding.tvCategory.isSelected = true
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            itemBinding
        }


        // ALL is added even when the result has no data.
        val allTag = NEAR_BIRD_TAG_LIST.first()
        val allTagBinding = createTagView(allTag)
        binding.llCategory.addView(allTagBinding.root)

        for (category in NEAR_BIRD_TAG_LIST.drop(1)) {
            //check if there is any item with this category
            val hasTaggedItem = itemTagList.any {
                it.tags.contains(category.tag)
            }
            if (hasTaggedItem) {
                val itemBinding = createTagView(category)
                binding.llCategory.addView(itemBinding.root)
            }
        }
    }

    private fun onCategorySelected(tag: BirdMapLikelyBirdTag) {
        logEvent("likelybirds_filter_click", logEventBundleOf("type" to tag.tag))
        selectedCategory = tag
        // Clears the old category's rows right away so they never show under the new chip.
        adapter.setNewData(listOf())
        if (adapter.emptyViewCount == 0) {
            adapter.setEmptyView(emptyViewBinding.root)
        }
        val nextBatchUidListByTag = vm.getNextBatchUidListByTag(selectedCategory)
        // With no uids to fetch, the list is rebuilt only from entries whose names were already
        // fetched. Entries without a name stay hidden even if they match the tag.
        if (nextBatchUidListByTag.isEmpty()) {
            val data = vm.birdSpeciesViewPointList.filter {
                it.cmsName != null && (tag == BirdMapLikelyBirdTag.ALL || it.tags.contains(
                    selectedCategory.tag
                ))
            }
            adapter.setNewData(data)
            if (adapter.emptyViewCount == 0) {
                adapter.setEmptyView(emptyViewBinding.root)
            }


            adapter.loadMoreComplete()
        } else {
            // The list is hidden behind the progress indicator while names load. Both callbacks
            // restore it, so a failed request does not leave it hidden.
            showProgress()
            binding.rv.visibility = View.GONE
            fetchSimpleCmsItemDataList(nextBatchUidListByTag, onSuccess = {
                hideProgress()
                binding.rv.visibility = View.VISIBLE
            }, onError = {
                hideProgress()
                binding.rv.visibility = View.VISIBLE
            })
        }
    }

    /**
     * Each call creates a new LiveData and removes its own observer after the first success or
     * error, so old requests stop delivering once handled.
     */
    private fun fetchSimpleCmsItemDataList(
        uidList: List<String>,
        onSuccess: () -> Unit = {},
        onError: () -> Unit = {},
    ) {
        // Each call observes a new LiveData, bound to the view's lifecycle until it completes.
        val request = ItemRepository.getInstance().getCmsNameListByUidsMethod(uidList)
        request
            .observe(viewLifecycleOwner) {
                ResponseUtil.handleResult(it, object :
                    DefaultResponseHandler<GetCmsNameListMessage>() {
                    override fun success(data: GetCmsNameListMessage?) {
                        super.success(data)
                        LogUtils.e("GetCmsNameListMessage Requested Successfully...")
                        request.removeObservers(viewLifecycleOwner)

                        val cmsNameList: MutableList<CmsName> = data?.cmsNameList ?: ArrayList()
                        // Names are matched to view points by uid; find sets only the first entry
                        // with that uid, and names with no matching entry are ignored.
                        for (cmsName in cmsNameList) {
                            val hit =
                                vm.birdSpeciesViewPointList.find { it.uid == cmsName.uid }
                            hit?.cmsName = cmsName
                        }

                        // Rebuilds the whole adapter list from the view model rather than
                        // appending. For example, if a was named earlier and this batch names b,
                        // the list shows a and b, while c stays hidden until its name arrives.
                        val data = vm.birdSpeciesViewPointList.filter {
                            it.cmsName != null && (selectedCategory == BirdMapLikelyBirdTag.ALL
                                    || (it.tags.contains(selectedCategory.tag)))
                        }
                        adapter.setNewData(data)
                        if (adapter.emptyViewCount == 0) {
                            adapter.setEmptyView(emptyViewBinding.root)
                        }
                        // Ends the load-more footer's loading state, whether the call came from
                        // paging or from a chip switch.
                        adapter.loadMoreComplete()
                        onSuccess()
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e("Failed to perform GetCmsNameListMessage request", e)
                        request.removeObservers(viewLifecycleOwner)
                        // Puts the load-more footer in its failed state.
                        adapter.loadMoreFail()
                        onError()
                    }
                })
            }
    }

    /**
     * Inner so each row's click callbacks can reach the fragment's listener; rows come only from
     * the filtered lists above.
     */
    private inner class Adapter :
        BaseQuickAdapter<BirdSpeciesViewPoint, BaseViewHolder>(R.layout.item_birding_map_likely_bird_rv_item_new) {

        private var onItemClickListener: OnItemClickListener? = null

        private val radius: Float = ResUtils.getDimension(R.dimen.x20)

        override fun convert(helper: BaseViewHolder, item: BirdSpeciesViewPoint?) {
            // A row without a fetched name is left unbound.
            item ?: return
            val cmsName = item.cmsName ?: return

            val imageView = helper.getView<ImageView>(R.id.iv_birding_map_likely_bird_img)
            // Loads the main image with centre crop and rounded corners. The default square
            // picture gets the same transform and is used as the thumbnail while the image loads.
            Glide.with(imageView.context)
                .load(cmsName.mainImage?.imageUrl)
                .transform(CenterCrop(), RoundedCorners(radius.toInt()))
                .thumbnail(
                    Glide.with(imageView.context)
                        .load(R.drawable.default_picture_square)
                        .transform(CenterCrop(), RoundedCorners(radius.toInt()))
                )
                .into(imageView)


            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_name).text =
                cmsName.name.preferredName
            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_latin_name).text =
                cmsName.name.latinName
            // A count above 1 picks the plural sightings string, so 3 shows the plural text with
            // "3"; 1, and also 0 or less, picks the single-sighting string.
            val count = item.count
            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_sighting_cnt).text =
                ResUtils.getString(
                    if (count > 1) R.string.birdsnearby_likelybirdssightings_title else R.string.birdsnearby_likelybirds1sighting_title,
                    count.toString()
                )
            // Set on every bind so each click reports the item currently bound to the row.
            helper.setOnClickListener(R.id.ll_likely_bird_rv_item_root) {
                onItemClickListener?.onItemClick(item)
            }
            helper.setOnClickListener(R.id.tv_likely_bird_rv_item_hotspot) {
                onItemClickListener?.onHotspotClick(item)
            }
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }
    }

    /**
     * Separates taps on the whole row from taps on the row's hotspot label.
     */
    interface OnItemClickListener {
        fun onItemClick(birdSpeciesViewPoint: BirdSpeciesViewPoint)
        fun onHotspotClick(birdSpeciesViewPoint: BirdSpeciesViewPoint)
    }

    /**
     * A fun interface, so hosts can pass a lambda.
     */
    fun interface OnLocationAccessClickListener {
        fun onClick(view: View)
    }

    /**
     * The listener is kept until replaced; this class never clears it.
     */
    fun setOnRecyclerViewScrollToBottomListener(listener: OnRecyclerViewScrollToBottomListener) {
        this.onRecyclerViewScrollToBottomListener = listener
    }

    fun setOnLocationAccessClickListener(listener: OnLocationAccessClickListener) {
        this.onLocationAccessClickListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Rechecks permission on every resume; see initLocationAccessView.
        initLocationAccessView()
    }
}
