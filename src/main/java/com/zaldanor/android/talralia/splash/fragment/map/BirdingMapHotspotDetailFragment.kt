/*
 * Shows, for the one bird species whose uid arrives in the fragment arguments, the viewing points
 * where that bird is likely this month, as map markers, as rows in a sliding-panel list and as
 * pages in a horizontal card pager. initData reads the uid in doCreateView. setupMap then calls
 * onPrepareData, which reads the species from the shared BirdingMapViewModel, filters and sorts
 * its points and hands one BirdViewPointX list to both adapters. It also adds tagged markers
 * recorded in markerMap and fills in address names in the background. Marker taps, row taps and
 * pager swipes all end in onMarkerOrBirdViewPointClick, which keeps selectedMarker, the marker
 * icons, the camera and the pager in step; closing the card clears that selection.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.navigateUp
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.adapter.ViewPointCardAdapter
import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapHotspotDetailBinding
import com.zaldanor.android.talralia.splash.databinding.LayoutBirdingMapEmptyResultViewBinding
import com.zaldanor.android.talralia.splash.dialog.MapTypePopWindow
import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.android.talralia.splash.extensions.getMostLocalAddressName
import com.zaldanor.android.talralia.splash.extensions.isHotSpot
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class BirdingMapHotspotDetailFragment : BaseMapFragment<FragmentBirdingMapHotspotDetailBinding>() {
    companion object {
        /**
         * Bundle key for the species uid; callers should build arguments with createBundle so the
         * key matches what initData reads.
         */
        private const val ARG_UID = "__arg_uid__"

        @JvmStatic
        fun createBundle(uid: String): Bundle {
            return bundleOf(ARG_UID to uid)
        }
    }

    /**
     * Null until initData runs. The row adapter, the card adapter, onPrepareData and every logged
     * event read it to pick this species' entry out of each point's birdCountDetails.
     */
    private var uid: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_birding_map_hotspot_detail

    /**
     * Inflated with binding.rv as parent only for layout params and not attached, because
     * adapter.setEmptyView in initRV adds it; it appears when the species has no qualifying points
     * or was not found.
     */
    private val emptyViewBinding: LayoutBirdingMapEmptyResultViewBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_birding_map_empty_result_view,
            binding.rv,
            false
        )
    }

    private val adapter: BirdingMapHotspotDetailFragment.Adapter by lazy {
        Adapter()
    }

    /**
     * Binds one row of the sliding-panel list; the same BirdViewPointX objects are shared with
     * candidateAdapter, so an addressName set later shows in both.
     */
    private inner class Adapter :
        BaseQuickAdapter<BirdViewPointX, BaseViewHolder>(R.layout.item_birding_map_hotspot_rv_item) {

        override fun convert(helper: BaseViewHolder, birdViewPointX: BirdViewPointX?) {
            if (birdViewPointX == null) return

            val birdViewPoint = birdViewPointX.birdViewPoint

            val ivIcon = helper.getView<ImageView>(R.id.iv_hotspot_icon)
            // More than 100 count details marks a hotspot, so 101 entries gives the hot icon and
            // 100 the regular one; onPrepareData uses the same threshold for marker icons.
            if (birdViewPoint.birdCountDetails.size > 100) {
                ivIcon.setImageResource(R.drawable.icon_birding_map_hotspot_hot_icon)
            } else {
                ivIcon.setImageResource(R.drawable.icon_birding_map_hotspot_regular_icon)
            }

            val tvName = helper.getView<TextView>(R.id.tv_hotspot_name)
            val unknown = ResUtils.getString(R.string.text_unknown)
            // addressName stays null until the background geocoding in onPrepareData finishes, so
            // the unknown text shows first.
            tvName.text = birdViewPointX.addressName ?: unknown

            val tvDetail = helper.getView<TextView>(R.id.tv_hotspot_detail)
            // Finds this species' entry and its likely appearance for the current month, or 0
            // without an entry; rows only come from points that passed the same test in
            // onPrepareData, so the value here is above 0.
            val likelyBirds = birdViewPoint.birdCountDetails.firstOrNull { it.uid == uid }
                ?.getLikelyBirdAppearance(vm.currentMonthIndex) ?: 0
            tvDetail.text = ResUtils.getString(
                if (likelyBirds > 1) R.string.birdsnearby_likelybirdssightings_title else R.string.birdsnearby_likelybirds1sighting_title,
                likelyBirds.toString()
            )

            // Registers the row container as a child-click target so the listener set in initRV
            // receives the tap along with the row position.
            helper.addOnClickListener(R.id.ll_hotspot_root_container)
        }
    }

    /**
     * Resolved on first use through getSharedViewModel; this fragment only reads the species list,
     * current location, month index and map radius from it.
     */
    private val vm: BirdingMapViewModel by lazy {
        getSharedViewModel(BirdingMapViewModel::class.java)
    }

    /**
     * Lazy, so it captures uid and the month index at first use, which is inside onPrepareData,
     * after initData has set uid.
     */
    private val candidateAdapter: ViewPointCardAdapter by lazy {
        ViewPointCardAdapter(
            currentMonthIndex = vm.currentMonthIndex,
            uid = uid
        )
    }

    override val mapView: MapView get() = binding.icMapComponent.mapView

    /**
     * initData must come first, because the logged event and later setup read uid; a missing uid
     * triggers navigateUp but the remaining setup still runs.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        initData()
        initView()
        initRV()
        initToolbar()
        initListener()
        initMap()
        binding.rv.applyNavigationBarPadding()

        logEvent(
            "birdingmapbirdspot_show", logEventBundleOf(
                "id" to uid
            )
        )
    }

    override fun setupMap(googleMap: GoogleMap) {
        // Tilt is off and rotation on, so only bearing changes from gestures, and the custom
        // compass icon stands in for the built-in one.
        googleMap.uiSettings?.let { uiSettings ->
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isMapToolbarEnabled = false
            // 禁用倾斜手势
            uiSettings.isTiltGesturesEnabled = false
            // 启用旋转手势
            uiSettings.isRotateGesturesEnabled = true
            // 禁用默认指南针，使用自定义实现
            uiSettings.isCompassEnabled = false
        }

        // Runs only when the camera stops moving. The compass icon is rotated by the negative
        // bearing, so a bearing of 30 gives -30 and the icon keeps pointing north.
        googleMap.setOnCameraIdleListener {
            val currentBearing = googleMap.cameraPosition?.bearing ?: 0f
            // 同步旋转图标
            binding.icMapComponent.ivMapCompass.rotation = -currentBearing
        }

        // Only hotspot markers carry a tag, so a tap on the user position marker is ignored here;
        // returning false keeps the map's default marker tap handling as well.
        googleMap.setOnMarkerClickListener { marker ->
            if (marker?.tag == null) return@setOnMarkerClickListener false

            val position = marker.position ?: return@setOnMarkerClickListener false

            logEvent(
                "birdingmapbirdspot_maker_click", logEventBundleOf(
                    "id" to uid,
                    "double1" to position.latitude,
                    "double2" to position.longitude
                )
            )

            onMarkerOrBirdViewPointClick(marker, null, true)

            return@setOnMarkerClickListener false
        }

        // Data preparation happens here, once the map exists, because it adds markers and a circle
        // and moves the camera; any failure is logged instead of propagated.
        uid?.let { uid ->
            catchException { onPrepareData(uid) }.onFailure {
                LogUtils.e(it)
            }
        }
    }

    private fun initData() {
        // A null or empty uid leaves the screen, since nothing in it can be matched without one.
        uid = arguments?.getString(ARG_UID)
        if (uid.isNullOrEmpty()) {
            navigateUp()
        }
    }

    private fun initView() {
        // Dragging the panel works only from the handler view, so the list inside can scroll
        // without moving the panel.
        binding.slidingPanelLayout.setDragView(binding.handler)
    }

    private fun initToolbar() {
        binding.naviBar.toolbar.apply {
            setNavigationIcon(R.drawable.arrow_back_24)
            setNavigationOnClickListener {
                navigateUp()
            }
        }
    }

    private fun initListener() {
        binding.icMapComponent.ivMapCompass.setSingleClickListener {
            logEvent("birdingmap_direction_click")
            googleMap?.let { googleMap ->
                try {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                googleMap.cameraPosition.target,
                                googleMap.cameraPosition.zoom,
                                googleMap.cameraPosition.tilt,
                                0f
                            )
                        )
                    )
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
        }

        // This screen never shows the location warning icon.
        binding.icMapComponent.ivMapLocateWarning.visibility = View.GONE

        binding.icMapComponent.ivMapLocate.setSingleClickListener {
            logEvent("birdingmap_location_click")
            // Recentres on the view model's location at the radius zoom, the same camera
            // onPrepareData sets at start.
            moveToPosition(vm.currentLocation.latitude, vm.currentLocation.longitude)
        }

        binding.icMapComponent.ivMapType.setSingleClickListener {
            logEvent("birdingmap_layer_click")
            context?.let { context ->
                val existedMapType = googleMap?.mapType ?: GoogleMap.MAP_TYPE_NORMAL
                // The horizontal offset is negated when isArabic holds, mirroring the popup for
                // right-to-left layouts; the chosen type is applied to the map in the callback.
                PopupWindowCompat.showAsDropDown(
                    MapTypePopWindow(
                        context,
                        existedMapType
                    ) { selectedMapType ->
                        googleMap?.mapType = selectedMapType
                    },
                    binding.icMapComponent.ivMapType,
                    if (isArabic) -resources.getDimensionPixelSize(R.dimen.x12) else resources.getDimensionPixelSize(
                        R.dimen.x12
                    ),
                    resources.getDimensionPixelSize(R.dimen.x10),
                    Gravity.END
                )
            }
        }

        // Resets the selection: the marker gets its unselected icon back, selectedMarker is
        // cleared, the list panel returns, the card pager hides and the camera recentres.
        binding.ivMapCandidateClose.setSingleClickListener {

            logEvent(
                "birdingmapbirdspotcard_close_click", logEventBundleOf(
                    "id" to uid
                )
            )

            unselectMarker(selectedMarker)
            selectedMarker = null
            binding.slidingPanelLayout.showPanel()
            binding.clCardSwitchRootContainer.visibility = View.GONE
            moveToPosition(vm.currentLocation.latitude, vm.currentLocation.longitude)
        }
    }

    private fun initRV() {
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.setEmptyView(emptyViewBinding.root)

        // A row tap swaps the list panel for the card pager and then selects that point with
        // scrolling on, so the pager jumps to the matching card.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_hotspot_root_container) {
                binding.slidingPanelLayout.hidePanel()
                binding.clCardSwitchRootContainer.visibility = View.VISIBLE

                // getOrNull and the safe cast skip positions no longer in the data.
                val birdViewPoint = adapter.data.getOrNull(position) as? BirdViewPointX
                birdViewPoint?.birdViewPoint?.let {
                    logEvent(
                        "birdingmapbirdspot_item_click", logEventBundleOf(
                            "id" to uid,
                            "double1" to it.location.latitude,
                            "double2" to it.location.longitude
                        )
                    )

                    onMarkerOrBirdViewPointClick(null, it, true)
                }
            }
        }

        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // While dragging or settling, canScrollVertically(1) is false once the list is at its
            // bottom, and then the panel expands so more of the list is visible.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // 检查是否滚动到底部
                        if (!recyclerView.canScrollVertically(1)) {
                            binding.slidingPanelLayout.expandPanel()
                        }
                    }
                }
            }
        })
    }

    private fun onPrepareData(uid: String) {
        // Without a matching species, viewPoints, sortedList and displayDataList are all null, so
        // both adapters get no data, no point markers are added, and the empty view shows.
        val currentBirdSpecies = vm.birdSpeciesViewPointList.firstOrNull { it.uid == uid }
        val selectedLatLng = LatLng(vm.currentLocation.latitude, vm.currentLocation.longitude)

        // Keeps only points where this species is likely in the current month; a point whose entry
        // gives 0, or that has no entry for the uid, is dropped.
        val viewPoints = currentBirdSpecies?.viewPoints?.filter {
            (it.birdCountDetails.firstOrNull { it.uid == uid }
                ?.getLikelyBirdAppearance(vm.currentMonthIndex) ?: 0) > 0
        }

        // set toolbar title, show selected bird name
        binding.naviBar.toolbar.title = currentBirdSpecies?.cmsName?.name?.preferredName

        // add user position marker
        userPositionMarker.position(selectedLatLng)
        // The user marker and range circle are added each time this runs, centred on the view
        // model's current location.
        googleMap?.addMarker(userPositionMarker)

        // add moving range circle around the user position
        circleOptions.center(selectedLatLng)
        // The circle radius comes from vm.mapRadius.drawingRadius, and the camera below uses
        // vm.mapRadius.zoom so the circle fits the initial view.
        circleOptions.radius(vm.mapRadius.drawingRadius)
        googleMap?.addCircle(circleOptions)

        // animate moving map camera to central around selectedLatLng
        googleMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    selectedLatLng,
                    vm.mapRadius.zoom,
                    0f,
                    0f
                )
            )
        )

        // sort view points by distance from search position
        val sortedList = viewPoints?.sortedBy {
            // Ascending distance puts the nearest point first. Its position in this list becomes
            // the BirdViewPointX index, the row and page position and the marker tag, which is
            // what links the three views.
            LocationUtil.distance(
                selectedLatLng.latitude,
                selectedLatLng.longitude,
                it.location.latitude,
                it.location.longitude
            )
        }

        binding.rvCandidate.adapter = candidateAdapter

        // Side padding that centres one card. If the width percent were 0.8 on a 1080-pixel
        // screen: (1080 × 0.2 − 1) / 2 = 107.5, truncated to 107 pixels per side; max stops it
        // going below 0.
        val inset = max((ViewUtils.getScreenWidth() * (1 - MapItemCardWidthPercent) - 1) / 2.0, 0.0).toInt()

        binding.rvCandidate.setPadding(inset, 0, inset, 0)

        // addressName starts null and is filled in by the geocoding loop below.
        val displayDataList = sortedList?.mapIndexed { index, it ->
            BirdViewPointX(
                index = index,
                birdViewPoint = it,
                addressName = null
            )
        }

        // Both adapters receive the same list, so a position means the same point in each and one
        // addressName update serves both.
        candidateAdapter.setNewData(displayDataList)

        this.adapter.setNewData(displayDataList)

        val unknown = ResUtils.getString(R.string.text_unknown)
        // Each lookup runs on Dispatchers.Default and the result is applied on the main thread.
        // The coroutine is tied to lifecycleScope and ends with the fragment. A null geocoder
        // leaves addressName null, so the unknown text remains.
        displayDataList?.forEachIndexed { index, birdViewPointX ->
            catchExceptionSilently {
                val latitude = birdViewPointX.birdViewPoint.location.latitude
                val longitude = birdViewPointX.birdViewPoint.location.longitude
                lifecycleScope.launch(Dispatchers.Main) {
                    val address = withContext(Dispatchers.Default) {
                        geocoder?.getMostLocalAddressName(latitude, longitude, unknown)
                    }
                    birdViewPointX.addressName = address

                    // index is the point's position in displayDataList, which both adapters hold
                    // in the same order, so only that row and that card are rebound.
                    adapter.notifyItemChanged(index)
                    candidateAdapter.notifyItemChanged(index)
                }
            }
        }

        candidateAdapter.setOnCandidateItemClickListener(object :
            ViewPointCardAdapter.OnCandidateItemClickListener {
            // The all-times and most-likely actions open the same detail list, index 0 and index 1
            // respectively, for the card's location and this uid.
            override fun onAllTimeAppearanceClick(birdViewPoint: BirdViewPoint) {
                logEvent(
                    "birdingmapbirdspotcard_alltimes_click", logEventBundleOf(
                        "id" to uid
                    )
                )
                navigate(
                    R.id.action_birding_map_hotspot_to_detail_list,
                    BirdingMapDetailListFragment.createBundle(
                        latitude = birdViewPoint.location.latitude,
                        longitude = birdViewPoint.location.longitude,
                        index = 0,
                        uid = uid.orEmpty()
                    )
                )
            }

            override fun onMostLikelyClick(birdViewPoint: BirdViewPoint) {
                logEvent(
                    "birdingmapbirdspotcard_likely_click", logEventBundleOf(
                        "id" to uid
                    )
                )
                navigate(
                    R.id.action_birding_map_hotspot_to_detail_list,
                    BirdingMapDetailListFragment.createBundle(
                        latitude = birdViewPoint.location.latitude,
                        longitude = birdViewPoint.location.longitude,
                        index = 1,
                        uid = uid.orEmpty()
                    )
                )
            }

            override fun onNavigateClick(birdViewPoint: BirdViewPoint) {
                logEvent(
                    "birdingmapbirdspotcard_map_click", logEventBundleOf(
                        "id" to uid
                    )
                )
                // Hands the card's coordinates to LocationUtil for navigation to the point.
                LocationUtil.navigateToPosition(
                    context,
                    birdViewPoint.location.latitude,
                    birdViewPoint.location.longitude
                )
            }
        })

        // add viewPoint markers on the map
        sortedList?.let { points ->
            points.forEachIndexed { index, it ->
                val options = obtainNewHotspotMarker(
                    it.birdCountDetails.size > 100,
                    it.location.latitude,
                    it.location.longitude
                )
                // The tag stores the point's sorted index, which is later read back as the pager
                // position, and markerMap records the marker against its point for icon and camera
                // lookups; here it refers to the point, because the inner it ends with also.
                val marker = googleMap?.addMarker(options).also {
                    it?.tag = index
                }
                marker?.let { instance -> markerMap[instance] = it }
            }
        }

        // listen for page selection
        binding.rvCandidate.setOnPageSelectedListener { position ->
            val birdViewPoint = candidateAdapter.data.getOrNull(position) ?: return@setOnPageSelectedListener
            // 选中底部栏滑动页面对应的观鸟点
            onMarkerOrBirdViewPointClick(null, birdViewPoint.birdViewPoint, false)
        }
    }

    /**
     * Resets tilt and bearing to 0 and uses the radius zoom, unlike selection, which keeps the
     * current tilt and bearing.
     */
    private fun moveToPosition(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        googleMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(latLng, vm.mapRadius.zoom, 0f, 0f)
            )
        )
    }

    /**
     * The unselected icon is only set for markers present in markerMap, using the hotspot or
     * regular drawable from isHotSpot.
     */
    private fun unselectMarker(marker: Marker?) {
        if (marker != null) {
            val viewPoint = markerMap[marker]
            if (viewPoint != null) {
                marker.setIcon(
                    BitmapDescriptorFactory.fromResource(
                        if (viewPoint.isHotSpot()) R.drawable.icon_birding_map_hotspots_marker_unselected
                        else R.drawable.icon_birding_map_regular_marker_unselected
                    )
                )
            }
        }
    }

    /**
     * Called with a marker from map taps or a view point from the list and pager; scroll2Position
     * only affects the view point path, and a marker tap always scrolls the pager.
     */
    private fun onMarkerOrBirdViewPointClick(
        marker: Marker?,
        birdViewPoint: BirdViewPoint?,
        scroll2Position: Boolean
    ) {
        catchException {
            // Shows the card pager and logs on every call, even when the selection ends up
            // unchanged.
            binding.slidingPanelLayout.hidePanel()
            binding.clCardSwitchRootContainer.visibility = View.VISIBLE

            logEvent(
                "birdingmapbirdspotcard_show", logEventBundleOf(
                    "id" to uid
                )
            )

            // Order matters: the old selectedMarker gets its unselected icon, chosen from
            // unselectedPoint, before selectedMarker is reassigned. If no marker was selected, the
            // first setIcon does nothing.
            val doSelectOrUnSelect: (Marker?, BirdViewPoint?, BirdViewPoint?) -> Unit =
                { currentMarker, unselectedPoint, selectedPoint ->
                    val unselectedPointIcon =
                        if (unselectedPoint != null && unselectedPoint.isHotSpot()) R.drawable.icon_birding_map_hotspots_marker_unselected else R.drawable.icon_birding_map_regular_marker_unselected
                    val selectedPointIcon =
                        if (selectedPoint != null && selectedPoint.isHotSpot()) R.drawable.icon_birding_map_hotspots_marker_selected else R.drawable.icon_birding_map_regular_marker_selected
                    // 反选上一个选中的marker
                    selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(unselectedPointIcon))
                    selectedMarker = currentMarker
                    // 选中当前的marker
                    selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(selectedPointIcon))
                }

            // Keeps the current tilt and bearing so selecting a point does not undo the user's
            // rotation, and zooms to MAX_ZOOM on the point.
            val animateCamera: (Double, Double) -> Unit = { latitude, longitude ->
                var bearing = 0F
                val tilt = googleMap?.cameraPosition?.tilt ?: 0F
                googleMap?.cameraPosition?.let {
                    bearing = it.bearing
                }
                googleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            LatLng(latitude, longitude),
                            /* zoom = */ MAX_ZOOM,
                            /* tilt = */ tilt,
                            /* bearing = */ bearing
                        )
                    )
                )
            }

            if (marker != null) {
                // Tapping the marker that is already selected changes nothing beyond the panel
                // switch and log above.
                if (marker != selectedMarker) {
                    // if clicked marker is not current selected marker, do unselect/select task
                    val unSelectedPoint = markerMap[selectedMarker]
                    val selectedPoint = markerMap[marker]

                    doSelectOrUnSelect(marker, unSelectedPoint, selectedPoint)

                    // animate camera to point marker position
                    animateCamera(selectedPoint?.location?.latitude ?: 0.0, selectedPoint?.location?.longitude ?: 0.0)

                    // scroll bottomsheet dialog view pager to specific card
                    (marker.tag as? Int ?: 0).let {
                        binding.rvCandidate.scrollToPosition(it)
                    }
                }
            } else if (birdViewPoint != null) {
                // Reverse lookup by value equality over markerMap; the first marker whose point
                // equals birdViewPoint wins.
                val selectedMarker = markerMap.filterValues { it == birdViewPoint }.keys.firstOrNull()

                // No matching marker, or a match that is already selected, leaves icons, camera
                // and pager untouched.
                if (selectedMarker != null && selectedMarker != this.selectedMarker) {
                    doSelectOrUnSelect(selectedMarker, markerMap[this.selectedMarker], birdViewPoint)

                    // animate camera to point marker position
                    animateCamera(birdViewPoint.location.latitude, birdViewPoint.location.longitude)

                    if (scroll2Position) {
                        // scroll bottomsheet dialog view pager to specific card
                        (selectedMarker.tag as? Int ?: 0).let {
                            binding.rvCandidate.scrollToPosition(it)
                        }
                    }
                }
            }
        }.onFailure {
            // Errors from any step of the selection are logged and not rethrown.
            LogUtils.e(it)
        }
    }
}
