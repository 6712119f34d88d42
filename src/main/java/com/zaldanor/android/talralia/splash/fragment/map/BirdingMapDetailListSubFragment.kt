/*
 * Shows a paged list of birds for a birding map detail screen, using either the view model's
 * all-time list or its most-likely list according to detailType. On creation it wires the list,
 * shows a loading overlay and requests names for the first uid batch. Each later batch is
 * requested when the list scrolls to its end, until the view model returns an empty batch. Fetched
 * names are written into the matching view-model pairs, then onDataListChanged filters those pairs
 * and hands them to the adapter, which draws the image, names and sighting count and opens a
 * detail screen on tap.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.databinding.FragmentBaseRecyclerviewBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBinding
import com.zaldanor.android.talralia.splash.enums.DetailType
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.android.talralia.splash.vm.BirdingMapDetailViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameListMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class BirdingMapDetailListSubFragment(
    uid: String,
    detailType: DetailType = DetailType.ALL_TIME
) : BaseFragment<FragmentBaseRecyclerviewBinding>() {

    private companion object {
        const val ARG_UID = "__arg_uid__"
        const val ARG_DETAIL_TYPE = "__arg_detail_type__"
    }

    init {
        // Both travel in the arguments, so a fragment made again after rotation or process death
        // keeps its tab and its filter.
        arguments = bundleOf(ARG_UID to uid, ARG_DETAIL_TYPE to detailType)
    }

    /**
     * A missing argument gives an empty string, and an empty uid turns off the uid filter in
     * onDataListChanged.
     */
    private val uid get() = requireArguments().getString(ARG_UID).orEmpty()

    private val detailType get() = requireArguments().getSerializable(ARG_DETAIL_TYPE) as DetailType

    /**
     * Argument-free constructor, which the system uses to make the fragment again; the saved
     * arguments then take the place of its empty uid and ALL_TIME default.
     */
    constructor() : this("")

    /**
     * Inflated with no parent and set as the adapter's empty view, so it shows whenever the
     * filtered list is empty.
     */
    private val emptyResultViewBinding by lazy {
        DataBindingUtil.inflate<LayoutBirdingMapEmptyResultViewBinding>(
            layoutInflater,
            R.layout.layout_birding_map_empty_result_view,
            null,
            false
        )
    }

    internal val adapter = Adapter()

    private val vm by lazy {
        getSharedViewModel(BirdingMapDetailViewModel::class.java)
    }

    /**
     * Returns the view model's own list, so names stored on its pairs in the fetch callback are
     * seen by later reads and filters.
     */
    internal fun getDataList() = if (detailType == DetailType.ALL_TIME) {
        vm.allTimeUidCmsNamePairList
    } else {
        vm.mostLikelyUidCmsNamePairList
    }

    override fun getLayoutId() = R.layout.fragment_base_recyclerview

    /**
     * The adapter must be set up before the first fetch, whose callback updates it. The overlay
     * stays up until the success or error handler hides it.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        initRV()
        initView()
        binding.clLoadingAnim.isVisible = true
        fetchSimpleCmsItemDataList(vm.getNextUidBatch(getDataList()))
    }

    private fun initView() {
        // Both lookups are null-checked, so nothing loads when the view or context is absent.
        view?.findViewById<ImageView>(R.id.iv_progress)?.let { imageView ->
            context?.let {
                Glide.with(it).load(R.drawable.loading).into(imageView)
            }
        }
    }

    private fun initRV() {
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.setEmptyView(emptyResultViewBinding.root)
        // Each load-more asks the view model for the next batch. An empty batch ends paging
        // instead of sending a request.
        adapter.setOnLoadMoreListener({
            val nextUidBatch = vm.getNextUidBatch(getDataList())
            if (nextUidBatch.isEmpty()) {
                adapter.loadMoreEnd(true)
            } else {
                fetchSimpleCmsItemDataList(nextUidBatch)
            }
        }, binding.rv)

        // Only the row root is registered as a child view in convert. The getOrNull and safe cast
        // make a stale position do nothing.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            when (view.id) {
                R.id.ll_rv_item_root -> {
                    (quickAdapter.data.getOrNull(position) as? BirdingMapDetailViewModel.UidCmsNamePair)?.let { uidCmsNamePair ->
                        logEvent("birdingmapspotdetail_item_click", logEventBundleOf("id" to uidCmsNamePair.uid))
                        OpenDetailActivityRequest(
                            null,
                            uidCmsNamePair.uid,
                            from = "birding_map"
                        ).post()
                    }
                }
            }
        }
    }

    /**
     * Pairs whose names have not arrived yet are hidden, so the list grows as batches arrive. On
     * the most-likely tab, a bird with zero appearances in the current month is dropped. A
     * non-empty uid keeps only that one bird. setNewData replaces the whole list each time.
     */
    internal fun onDataListChanged() {
        val dataList = getDataList()
            .filter { it.cmsName != null }
            .filter { detailType == DetailType.ALL_TIME || it.detail.getLikelyBirdAppearance(vm.currentMonthIndex) > 0 }
            .filter { uid.isEmpty() || it.uid == uid }
        adapter.setNewData(dataList)
    }

    private fun fetchSimpleCmsItemDataList(uidList: List<String>) {
        // Each call observes a new request, bound to the view's lifecycle until it completes.
        val request = ItemRepository.getInstance().getCmsNameListByUidsMethod(uidList)
        request
            .observe(viewLifecycleOwner) { resource ->
                ResponseUtil.handleResult(resource, object : DefaultResponseHandler<GetCmsNameListMessage>() {
                    override fun success(data: GetCmsNameListMessage?) {
                        super.success(data)
                        LogUtils.e("GetCmsNameListMessage Requested Successfully...")
                        // Observers are removed on the first result, so later emissions of this
                        // request do not repeat the update.
                        request.removeObservers(viewLifecycleOwner)
                        (data?.cmsNameList ?: arrayListOf()).forEach { cmsName ->
                            getDataList().find { it.uid == cmsName.uid }?.let {
                                it.cmsName = cmsName
                            }
                        }
                        onDataListChanged()
                        // Marks this page done so the next scroll to the end can start another
                        // load.
                        adapter.loadMoreComplete()
                        binding.clLoadingAnim.isVisible = false
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e("Failed to perform GetCmsNameListMessage request", e)
                        request.removeObservers(viewLifecycleOwner)
                        // No names are stored, so this batch's pairs stay filtered out of the
                        // list.
                        adapter.loadMoreFail()
                        binding.clLoadingAnim.isVisible = false
                    }
                })
            }
    }

    internal inner class Adapter :
        BaseQuickAdapter<BirdingMapDetailViewModel.UidCmsNamePair, BaseViewHolder>(R.layout.item_birding_map_detail_list_rv_item) {

        /**
         * Read once per adapter and used as the corner radius for both the image and its
         * thumbnail.
         */
        private val radius = ResUtils.getDimension(R.dimen.x20)

        override fun convert(helper: BaseViewHolder, item: BirdingMapDetailViewModel.UidCmsNamePair?) {
            // A pair without a name binds nothing. The filter in onDataListChanged keeps such
            // pairs out of the data.
            item?.cmsName?.let { cmsName ->
                helper.getView<ImageView>(R.id.iv_birding_map_likely_bird_img).let { imageView ->
                    Glide.with(imageView.context).load(cmsName.mainImage?.imageUrl).transform(
                        CenterCrop(), RoundedCorners(
                            radius.toInt()
                        )
                    )
                        .thumbnail(
                            Glide.with(imageView.context).load(R.drawable.default_picture_square)
                            .transform(
                                CenterCrop(),
                                RoundedCorners(radius.toInt())
                            ))
                        .into(imageView)
                }
                helper.getView<TextView>(R.id.tv_birding_map_likely_bird_name).text = cmsName.name.preferredName
                helper.getView<TextView>(R.id.tv_birding_map_likely_bird_latin_name).text = cmsName.name.latinName
                // The all-time tab sums every monthly count, for example 3, 0 and 2 give 5. The
                // other tab shows only the current month's appearance value.
                val sightingCnt = if(detailType == DetailType.ALL_TIME) {
                    item.detail.monthlyCount.sum()
                } else {
                    item.detail.getLikelyBirdAppearance(vm.currentMonthIndex)
                }
                // Counts above 1 use the plural string. A count of 1, or 0, uses the
                // single-sighting string.
                helper.getView<TextView>(R.id.tv_birding_map_likely_bird_sighting_cnt).text =
                    ResUtils.getString(
                        if(sightingCnt > 1) R.string.birdsnearby_likelybirdssightings_title else R.string.birdsnearby_likelybirds1sighting_title,
                        sightingCnt.toString()
                    )
                // Registers the row root so the child click listener set up in initRV receives
                // taps on it.
                helper.addOnClickListener(R.id.ll_rv_item_root)
            }
        }
    }
}
