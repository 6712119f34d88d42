/*
 * Shows the likely birds for the birding map as a paged list driven by the shared
 * BirdingMapViewModel. Each search-result emission and each load-more request takes the next uid
 * batch from the view model and fetches CMS names for it. Returned names are attached to matching
 * entries in vm.birdSpeciesViewPointList, and the adapter is then reset to every entry that has a
 * name so far. Row clicks log an event and open the bird detail or the hotspot detail. Reaching
 * the bottom of the list is also reported to an optional external listener.
 */
package com.zaldanor.android.talralia.splash.fragment.map.panels

import android.os.Bundle
import android.util.Log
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
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.api.BirdSpeciesViewPoint
import com.zaldanor.android.talralia.splash.databinding.FragmentBaseRecyclerviewBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBinding
import com.zaldanor.android.talralia.splash.fragment.map.BirdingMapHotspotDetailFragment
import com.zaldanor.android.talralia.splash.listeners.OnRecyclerViewScrollToBottomListener
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.GetCmsNameListMessage
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

class BirdingMapLikelyBirdsPanelFragment : BaseFragment<FragmentBaseRecyclerviewBinding>() {
    /**
     * Resolved on first access. Its search result, uid batches and bird list hold all the paging
     * state that this panel reads and updates.
     */
    internal val vm by lazy {
        getSharedViewModel(BirdingMapViewModel::class.java)
    }

    /**
     * Inflated with the RecyclerView as parent only for layout params, not attached. The adapter
     * shows it whenever its data list is empty.
     */
    private val emptyViewBinding: LayoutBirdingMapEmptyResultViewBinding by lazy {
        DataBindingUtil.inflate(
            this.layoutInflater,
            R.layout.layout_birding_map_empty_result_view,
            this.binding.rv,
            false
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_base_recyclerview
    }

    internal val adapter: Adapter by lazy {
        Adapter()
    }

    override fun doCreateView(savedInstanceState: Bundle?) {
        initRecyclerView()
        addSubscriptions()
    }

    private fun initRecyclerView() {
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.setEmptyView(emptyViewBinding.root)
        // Forwards bottom-reached events while the user drags or the list settles and it cannot
        // scroll further down, which is direction 1. Exceptions from the listener are caught and
        // logged only in debug builds.
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    && !recyclerView.canScrollVertically(1)
                ) {
                    try {
                        onRecyclerViewScrollToBottomListener?.onScrollToBottom(recyclerView)
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }
            }
        })
        // An empty next batch ends paging. Otherwise the batch is fetched, and the fetch later
        // calls loadMoreComplete or loadMoreFail.
        adapter.setOnLoadMoreListener({
            vm.getNextBatchUidList().let {
                if (it.isEmpty()) {
                    adapter.loadMoreEnd(true)
                } else {
                    fetchSimpleCmsItemDataList(it)
                }
            }
        }, binding.rv)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(birdSpeciesViewPoint: BirdSpeciesViewPoint) {
                logEvent("birdingmaplikelybirds_item_click", logEventBundleOf("id" to birdSpeciesViewPoint.uid))
                OpenDetailActivityRequest(null, birdSpeciesViewPoint.uid, from = "birding_map").post()
            }

            // Passes the bird entry's uid to the hotspot detail screen. Navigation is skipped when
            // that uid is empty.
            override fun onHotspotClick(birdSpeciesViewPoint: BirdSpeciesViewPoint) {
                logEvent("birdingmaplikelybirds_hotspot_click", logEventBundleOf("id" to birdSpeciesViewPoint.uid))
                var uid = birdSpeciesViewPoint.uid
                if (uid.isNotEmpty()) {
                    navigate(
                        R.id.action_birding_map_main_to_hotspot_detail,
                        BirdingMapHotspotDetailFragment.createBundle(
                            uid
                        )
                    )
                }
            }
        })

        // Starts with an empty list so the empty view shows until the first fetch succeeds.
        adapter.setNewData(listOf())
    }

    interface OnItemClickListener {
        fun onItemClick(birdSpeciesViewPoint: BirdSpeciesViewPoint)
        fun onHotspotClick(birdSpeciesViewPoint: BirdSpeciesViewPoint)
    }

    /**
     * Binds BirdSpeciesViewPoint rows and routes the row tap and the hotspot tap to a single
     * listener set by the fragment.
     */
    inner class Adapter :
        BaseQuickAdapter<BirdSpeciesViewPoint, BaseViewHolder>(R.layout.item_birding_map_likely_bird_rv_item) {

        /**
         * Read once per adapter and truncated to whole pixels, so the loaded image and its
         * placeholder thumbnail get the same rounded corners.
         */
        private val radius: Float = ResUtils.getDimension(R.dimen.x20)
        private var onItemClickListener: OnItemClickListener? = null

        /**
         * Rows with no item or no cmsName are left unbound. Only named entries normally reach the
         * adapter, because of the filter in fetchSimpleCmsItemDataList.
         */
        override fun convert(helper: BaseViewHolder, item: BirdSpeciesViewPoint?) {
            if (item == null) {
                return
            }
            val cmsName = item.cmsName ?: return

            val iv = helper.getView<ImageView>(R.id.iv_birding_map_likely_bird_img)
            Glide.with(iv.context)
                .load(cmsName.mainImage?.imageUrl)
                .transform(CenterCrop(), RoundedCorners(radius.toInt()))
                .thumbnail(
                    Glide.with(iv.context)
                        .load(R.drawable.default_picture_square)
                        .transform(CenterCrop(), RoundedCorners(radius.toInt()))
                )
                .into(iv)
            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_name)
                .text = cmsName.name!!.preferredName

            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_latin_name)
                .text = cmsName.name!!.latinName

            // 鸟类看见过的数量
            val sightingCnt = item.count
            // Counts above one use the plural string, and one or less uses the singular one. For
            // example, count 3 formats the plural title with "3", and count 1 formats the singular
            // title with "1".
            helper.getView<TextView>(R.id.tv_birding_map_likely_bird_sighting_cnt)
                .text = if (sightingCnt > 1) {
                    // N sightings
                    ResUtils.getString(R.string.birdsnearby_likelybirdssightings_title, sightingCnt.toString())
                } else {
                    // 1 sighting
                    ResUtils.getString(R.string.birdsnearby_likelybirds1sighting_title, sightingCnt.toString())
                }

            // The listener is read when the click happens, so a listener set after binding still
            // receives it.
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

    private fun addSubscriptions() {
        // The emitted value itself is ignored. Each emission triggers a fetch of whatever batch
        // getNextBatchUidList returns next.
        vm.searchBirdResultLiveData.observe(viewLifecycleOwner) {
            fetchSimpleCmsItemDataList(
                vm.getNextBatchUidList()
            )
        }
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
                        // Observation stops after the first success or error, so later emissions
                        // from this request do not rerun the handler or reset the adapter again.
                        request.removeObservers(viewLifecycleOwner)
                        // Each returned name goes to the first entry with the same uid. Names with
                        // no matching entry are ignored, and entries with a repeated uid after the
                        // first keep no name.
                        data?.cmsNameList.orEmpty().forEach { cmsName ->
                            vm.birdSpeciesViewPointList.firstOrNull {
                                it.uid == cmsName.uid
                            }?.let {
                                it.cmsName = cmsName
                            }
                        }

                        // Names stay on the shared entries, so the filtered list includes every
                        // batch fetched so far. For example, after batches of 10 and 5 fully named
                        // entries, 15 rows are shown.
                        adapter.setNewData(vm.birdSpeciesViewPointList.filter { it.cmsName != null })
                        // Resets the load-more state so the next scroll near the end can request
                        // another batch.
                        adapter.loadMoreComplete()
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e("Failed to perform GetCmsNameListMessage request", e)
                        request.removeObservers(viewLifecycleOwner)
                        // Lets the adapter show its failed load-more state. The names already on
                        // the list stay in place.
                        adapter.loadMoreFail()
                    }
                })
            }
    }

    /**
     * Set by the host and called from the scroll listener. While it is null, reaching the bottom
     * does nothing.
     */
    private var onRecyclerViewScrollToBottomListener: OnRecyclerViewScrollToBottomListener? = null

    fun setOnRecyclerViewScrollToBottomListener(listener: OnRecyclerViewScrollToBottomListener) {
        this.onRecyclerViewScrollToBottomListener = listener
    }
}
