/*
 * Shows bird hotspots from the view model's search result as a list ordered by distance from
 * vm.currentLocation, and fills in a place name for each hotspot in batches of up to MAX_BATCH.
 * Each new result replaces birdViewPointXList, the master list, and starts resolving the first
 * batch. requestParseLocation runs the geocoder lookups on a background dispatcher; when a batch
 * ends, it hands the adapter every entry that has a name so far. The adapter's load-more hook asks
 * for the next unresolved batch until none remain, and click and scroll-to-bottom events go out
 * through listeners set by the host.
 */
package com.zaldanor.android.talralia.splash.fragment.map.panels

import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.databinding.FragmentBaseRecyclerviewBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBinding
import com.zaldanor.android.talralia.splash.extensions.getMostLocalAddressName
import com.zaldanor.android.talralia.splash.listeners.OnRecyclerViewScrollToBottomListener
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class BirdingMapHotspotsPanelFragment(private val geocoder: Geocoder? = null) :
    BaseFragment<FragmentBaseRecyclerviewBinding>() {
    /**
     * Inflated with binding.rv as parent but not attached, so it gets the list's layout params; it
     * is then used as the adapter's empty view.
     */
    private val emptyViewBinding: LayoutBirdingMapEmptyResultViewBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_birding_map_empty_result_view,
            binding.rv,
            false
        )
    }
    private val vm by lazy { getSharedViewModel(BirdingMapViewModel::class.java) }
    private val adapter: Adapter by lazy { Adapter() }
    /**
     * Master list sorted by distance; each addressName stays null until its batch resolves, and
     * both getNextParseBatch and the adapter filter read this list.
     */
    private val birdViewPointXList = arrayListOf<BirdViewPointX>()
    private val defaultLocation: String = ResUtils.getString(R.string.text_unknown)
    private var onBirdViewPointClickListener: OnBirdViewPointClickListener? = null
    private var onRecyclerViewScrollToBottomListener: OnRecyclerViewScrollToBottomListener? = null

    override fun getLayoutId() = R.layout.fragment_base_recyclerview

    /**
     * The adapter and its load-more hook are set up before observing, because every search result
     * feeds straight into them.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        initRecyclerView()
        addSubscriptions()
        // The loading hint stays up until the first batch of lookups completes and onCompletion
        // hides it.
        binding.clLoadingHint.visibility = View.VISIBLE
    }

    private fun initRecyclerView() {
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.emptyView = emptyViewBinding.root
        // Only ll_hotspot_root_container is registered as a clickable child in convert. getOrNull
        // ignores a position that is no longer in the data, and a listener exception is swallowed
        // and logged only in debug mode.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_hotspot_root_container -> {
                    val birdViewPointX = adapter.data.getOrNull(position)
                    (birdViewPointX as? BirdViewPointX)?.let {
                        try {
                            onBirdViewPointClickListener?.onViewPointClick(it.birdViewPoint, position)
                        } catch (e: Exception) {
                            if (AppContext.isDebugMode()) {
                                LogUtils.e(Log.getStackTraceString(e))
                            }
                        }
                    }
                }
            }
        }
        adapter.setOnLoadMoreListener({
            // With 45 hotspots, the first result resolves 20 and load-more then resolves 20 and 5.
            // The next call finds an empty batch and ends loading, passing true to hide the end
            // footer.
            getNextParseBatch().also { batch ->
                if (batch.isEmpty()) {
                    adapter.loadMoreEnd(true)
                } else {
                    requestParseLocation(batch)
                }
            }
        }, binding.rv)
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // canScrollVertically(1) is false once the list cannot move further down.
                        // The host is then notified on each change into dragging or settling at
                        // the bottom.
                        if (!recyclerView.canScrollVertically(1)) {
                            try {
                                onRecyclerViewScrollToBottomListener?.onScrollToBottom(recyclerView)
                            } catch (e: Exception) {
                                if (AppContext.isDebugMode()) {
                                    LogUtils.e(Log.getStackTraceString(e))
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun addSubscriptions() {
        // Bound to viewLifecycleOwner so the observer goes away with the view rather than with the
        // fragment.
        vm.searchBirdResultLiveData.observe(viewLifecycleOwner, Observer<SearchBirdResult?> {
            val centerLocation = vm.currentLocation
            (it?.birdViewPoints ?: emptyList()).sortedBy {
                LocationUtil.distance(
                    centerLocation.latitude, centerLocation.longitude,
                    it.location.latitude, it.location.longitude
                )
            }.let { birdViewPoints ->
                if (birdViewPoints.isEmpty()) {
                    // Empty results are logged with the centre coordinates as double1 and double2,
                    // and then still flow on so the old list is cleared.
                    logEvent(
                        "birdingmaphotspotsemptyview_show",
                        logEventBundleOf(
                            "double1" to centerLocation.latitude,
                            "double2" to centerLocation.longitude
                        )
                    )
                }
                birdViewPoints.mapIndexed { index, birdViewPoint ->
                    BirdViewPointX(index, birdViewPoint, null)
                }
            }.also { xList ->
                birdViewPointXList.clear()
                birdViewPointXList.addAll(xList)
                // Each new result discards earlier entries and their names, so lookups start again
                // from the nearest hotspot.
                requestParseLocation(getNextParseBatch())
            }
        })
    }

    private fun requestParseLocation(batch: List<BirdViewPointX>) {
        // flowOn moves only the upstream map onto Dispatchers.Default. collect and onCompletion
        // run in lifecycleScope on the main thread, so they can touch the list and the views.
        lifecycleScope.launch {
            batch.asFlow()
                .map {
                    val mostLocalAddressName =
                        geocoder.getMostLocalAddressName(
                            it.birdViewPoint.location.latitude,
                            it.birdViewPoint.location.longitude,
                            defaultLocation
                        )
                    Pair(it, mostLocalAddressName)
                }.flowOn(Dispatchers.Default)
                .onCompletion {
                    // onCompletion also runs when the flow fails or is cancelled, so the hint is
                    // hidden and load-more is released even then.
                    binding.clLoadingHint.visibility = View.GONE
                    adapter.loadMoreComplete()
                    // Only named entries are shown, so the visible list grows batch by batch, for
                    // example from 20 to 40 to 45 rows.
                    adapter.setNewData(birdViewPointXList.filter {
                        it.addressName.isNullOrEmpty().not()
                    })
                }
                .collect {
                    // Finds the master-list entry equal to the emitted one and writes the resolved
                    // name onto it; if none matches, getOrNull returns null and nothing changes.
                    val index = birdViewPointXList.indexOfFirst { x -> x == it.first }
                    birdViewPointXList.getOrNull(index).also { x -> x?.addressName = it.second }
                }
        }
    }

    /**
     * 每次最大返回量
     */
    companion object{
        private const val MAX_BATCH = 20
    }

    private fun getNextParseBatch(): List<BirdViewPointX> {
        // Unresolved entries keep their distance order, so each batch is the nearest 20 still
        // without a name.
        return birdViewPointXList.filter { it.addressName.isNullOrEmpty() }
            .take(MAX_BATCH)
    }

    fun setOnBirdViewPointClickListener(listener: OnBirdViewPointClickListener) {
        this.onBirdViewPointClickListener = listener
    }

    fun setOnRecyclerViewScrollToBottomListener(listener: OnRecyclerViewScrollToBottomListener) {
        this.onRecyclerViewScrollToBottomListener = listener
    }

    fun interface OnBirdViewPointClickListener {
        fun onViewPointClick(birdViewPoint: BirdViewPoint, position: Int)
    }

    internal class Adapter :
        BaseQuickAdapter<BirdViewPointX, BaseViewHolder>(R.layout.item_birding_map_hotspot_rv_item) {
        override fun convert(helper: BaseViewHolder, item: BirdViewPointX?) {
            // A null item leaves the row unbound.
            val birdViewPointX = item ?: return
            val birdViewPoint = birdViewPointX.birdViewPoint
            helper.getView<ImageView>(R.id.iv_hotspot_icon).also {
                // More than 100 entries in birdCountDetails picks the hot icon: 101 is hot, and
                // 100 stays regular.
                if (birdViewPoint.birdCountDetails.size > 100) {
                    it.setImageResource(R.drawable.icon_birding_map_hotspot_hot_icon)
                } else {
                    it.setImageResource(R.drawable.icon_birding_map_hotspot_regular_icon)
                }
            }
            // Fallback text for a row whose addressName is null.
            val defaultLocation = ResUtils.getString(R.string.text_unknown)
            helper.getView<TextView>(R.id.tv_hotspot_name).also {
                it.text = (birdViewPointX.addressName ?: defaultLocation)
            }
            helper.getView<TextView>(R.id.tv_hotspot_detail).also {
                // The species count shown is the number of birdCountDetails entries.
                val birdSpecies = birdViewPoint.birdCountDetails.size
                it.text =
                    "${ResUtils.getString(R.string.birdsnearby_speciesobserved_title)}: $birdSpecies"
            }
            // Registers the row container for the child-click listener set in initRecyclerView.
            helper.addOnClickListener(R.id.ll_hotspot_root_container)
        }
    }
}
