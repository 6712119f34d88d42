/*
 * Shows a map of bird-watching points around a chosen location, with a sliding panel that pages
 * between a hotspot list and a likely-birds list, and a horizontal card list kept in step with the
 * map markers. doCreateView sets up the map, views and click handlers, then gets a location in one
 * of three ways: from the device, from a country fallback, or from a long press. Every route ends
 * in onUserPositionRadiusChanged, which redraws the user marker and radius circle and calls
 * requestBirdingMapData. Results come back at once from a cache or later from a view-model
 * LiveData. onSearchBirdDataReady then fills the cards and markers, both sorted from
 * vm.currentLocation, so a marker's tag serves as its card position. Selection state lives in
 * selectedMarker, markerMap and isLongClick, which the marker, card and long-press handlers all
 * read and reset.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.finish
import com.zaldanor.android.core.ext.navigate
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.talralia.splash.adapter.ViewPointCardAdapter
import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.cache.SearchBirdViewPointsCache
import com.zaldanor.android.talralia.splash.databinding.FragmentBirdingMapBinding
import com.zaldanor.android.talralia.splash.dialog.LocationPermissionRequestDialog
import com.zaldanor.android.talralia.splash.dialog.MapTypePopWindow
import com.zaldanor.android.talralia.splash.dialog.RadiusSelectionDialog
import com.zaldanor.android.talralia.splash.enums.Radius
import com.zaldanor.android.talralia.splash.extensions.convertToGlLocation
import com.zaldanor.android.talralia.splash.extensions.isHotSpot
import com.zaldanor.android.talralia.splash.fragment.map.panels.BirdingMapHotspotsPanelFragment
import com.zaldanor.android.talralia.splash.fragment.map.panels.BirdingMapLikelyBirdsPanelFragment
import com.zaldanor.android.talralia.splash.fragment.map.panels.BirdingMapTaggedLikelyBirdsPanelFragment
import com.zaldanor.android.talralia.splash.map.LocationAgent
import com.zaldanor.android.talralia.splash.vm.BirdingMapViewModel
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.base.utils.applyNavigationBarPadding
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.SearchBirdResult
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location
import com.zaldanor.data.abtest.AbTestUtil
import com.zaldanor.utils.UtilsApp
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.ui.ViewUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Map screen built on BaseMapFragment; its view model holds the search center (currentLocation),
 * the device or fallback position (userLocation), the selected Radius and the long-pressed point,
 * and the fragment reads and writes those instead of keeping its own copies.
 */
class BirdingMapFragment : BaseMapFragment<FragmentBirdingMapBinding>() {

    val vm by lazy {
        getSharedViewModel(BirdingMapViewModel::class.java)
    }

    //是否是长按
    private var isLongClick = false

    //长按的位置的标记
    private var longPressLocationMarker: Marker? = null

    //长按的位置的距离标记
    private var longPressCircle: Circle? = null

    /**
     * Built lazily with the geocoder; initView attaches its click and scroll listeners, so it
     * exists before the pager first asks for it.
     */
    private val hotspotsPanelFragment by lazy {
        BirdingMapHotspotsPanelFragment(geocoder)
    }

    //likely birds
    private val likelyBirdsPanelFragment by lazy {
        // initView attaches listeners to both likely-birds variants, so both get created even
        // though the pager shows only the one chosen in fragments.
        BirdingMapLikelyBirdsPanelFragment()
    }

    //tagged likely birds
    private val taggedLikelyBirdsPanelFragment by lazy {
        BirdingMapTaggedLikelyBirdsPanelFragment()
    }

    /**
     * Two pages in fixed order: index 0 is hotspots and index 1 is likely birds. doCreateView, the
     * permission callbacks and onPageSelected all rely on index 1 being the likely-birds page, and
     * titles must stay the same length because getPageTitle indexes it with the same position.
     */
    private val fragments by lazy {
        listOf<Fragment>(
            hotspotsPanelFragment,
            if (!AbTestUtil.enableHomeLikelyBird()) likelyBirdsPanelFragment else taggedLikelyBirdsPanelFragment
        )
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment starts; the callback runs on return from the app settings screen and
     * fetches a location only if permission was granted there.
     */
    private val settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        LogUtils.e("returning from system settings")
        if (activity != null && PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION)) {
            requestLocationUpdate()
        }
    }

    /**
     * Read by getPageTitle, so its order must follow fragments: hotspots title first, likely-birds
     * title second.
     */
    private val titles by lazy {
        listOf(
            ResUtils.getString(R.string.birdsnearby_hotspots_title),
            ResUtils.getString(R.string.birdsnearby_likelybirds_title1)
        )
    }

    val candidateAdapter by lazy {
        // Reads vm.currentMonthIndex when the adapter is first used, which is in initView.
        ViewPointCardAdapter(vm.currentMonthIndex, null)
    }

    override fun getLayoutId(): Int = R.layout.fragment_birding_map

    /**
     * The permission step runs only after initMap, initView and initListener, because its
     * callbacks change the pager page, the sliding panel and the warning views those calls
     * prepare.
     */
    override fun doCreateView(savedInstanceState: Bundle?) {
        initMap()
        initView()
        initListener()
        binding.llMainPanelContainer.applyNavigationBarPadding()

        // Location handling runs only when the host is a RuntimePermissionActivity; otherwise this
        // method starts no search and the map stays where setupMap leaves it.
        if (activity is RuntimePermissionActivity) {
            initLocationPermission(activity as RuntimePermissionActivity)
        }
        // status is also false when the fragment has no activity, not only when permission is
        // missing.
        logEvent(
            "birdingmap_show",
            logEventBundleOf(
                "status" to (if (activity != null) PermissionUtils.hasPermissions(
                    activity,
                    PermissionUtils.LOCATION
                ) else false)
            )
        )
        // Posted to the root view so it runs after the first layout pass, when the pager already
        // has its adapter; a non-null vm.birdTag opens the likely-birds page with the panel
        // expanded, and any error is logged only in debug builds.
        binding.root.post {
            try {
                if (vm.birdTag != null) {
                    binding.viewpager.currentItem = 1
                    binding.slidingPanelLayout.expandPanel()
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    override val mapView: MapView get() = binding.icMapComponent.mapView

    /**
     * Three outcomes. With permission, it fetches the location. If the explanation dialog was
     * already shown, it falls back to the country position and may show the one-time warning
     * bubble. Otherwise it shows that dialog, whose next button asks the system for permission and
     * then either fetches the location or falls back to the country.
     */
    private fun initLocationPermission(activity: RuntimePermissionActivity) {
        if (PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION)) {
            requestLocationUpdate()
        } else {
            // When this is true the explanation is not shown again and the map goes straight to
            // the country fallback, without asking the system for permission.
            if (LocationPermissionRequestDialog.checkHasShown()) {
                moveToCountry()
                //检查 权限说明的tip是否显示过
                if (!PersistData.get("key_has_shown_birding_map_location_bubble", false)) {
                    // The bubble stays hidden once the got-it button has stored
                    // key_has_shown_birding_map_location_bubble as true.
                    binding.llDefaultLocationWarningBubble.visibility = View.VISIBLE
                    logEvent("birdingmaplocationtips_show")
                }
            } else {
                logEvent("locationpermission_show")

                // supportFragmentManager can throw when the fragment is not attached; in that case
                // no dialog appears and nothing else happens in this branch.
                var fgm: FragmentManager? = null
                try {
                    fgm = supportFragmentManager
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
                if (fgm != null) {
                    // Both branches below dismiss the dialog only after acting, so it stays open
                    // until the system permission result arrives.
                    LocationPermissionRequestDialog.show(fgm) { dialog ->
                        //授权google system location 权限
                        logEvent("locationpermission_next_click")
                        requestLocationPermission(
                            activity,
                            {
                                logEvent("locationsystemalert_show", logEventBundleOf("status" to true))
                                //隐藏位置不足的提示
                                binding.icMapComponent.ivMapLocateWarning.visibility = View.GONE
                                binding.llDefaultLocationWarningBubble.visibility = View.GONE
                                //获取位置
                                requestLocationUpdate()
                                // Repeats the switch to the likely-birds page that doCreateView
                                // posted, now after the permission result.
                                if (vm.birdTag != null) {
                                    binding.viewpager.currentItem = 1
                                }

                                dialog.dismiss()
                            },
                            {
                                // A refusal shows both the warning icon and the bubble, then
                                // centres on the country position and searches there.
                                logEvent("locationsystemalert_show", logEventBundleOf("status" to false))
                                //否则显示位置不足
                                binding.icMapComponent.ivMapLocateWarning.visibility =
                                    View.VISIBLE
                                binding.llDefaultLocationWarningBubble.visibility =
                                    View.VISIBLE

                                //显示可以跳转的提示
                                logEvent("birdingmaplocationtips_show")
                                //否则定位到 默认位置
                                moveToCountry()
                                if (vm.birdTag != null) {
                                    binding.viewpager.currentItem = 1
                                }

                                dialog.dismiss()
                            }
                        )
                    }
                }

            }
        }
    }

    /**
     * 只负责google 位置相关的权限的请求
     */
    private fun requestLocationPermission(
        activity: RuntimePermissionActivity,
        onPermissionGet: () -> Unit,
        onPermissionNotGranted: () -> Unit
    ) {
        // Wraps PermissionUtils.checkPermission so callers pass two lambdas;
        // LocationPermissionCallback receives both, together with this fragment and the activity.
        PermissionUtils.checkPermission(
            activity,
            PermissionUtils.LOCATION,
            LocationPermissionCallback(
                onPermissionGet,
                onPermissionNotGranted,
                this,
                activity
            )
        )
    }


    /**
     * Called with the ready GoogleMap; fixes the UI settings and installs the camera, long-press
     * and marker listeners that drive the screen's selection state.
     */
    override fun setupMap(googleMap: GoogleMap) {
        googleMap.run {
            //初始化地图设置
            uiSettings?.run {
                // The map's own my-location button and compass are off; ivMapLocate and
                // ivMapCompass, wired in initListener, take those roles.
                isMyLocationButtonEnabled = false
                isMapToolbarEnabled = false
                isTiltGesturesEnabled = false
                isRotateGesturesEnabled = true
                isCompassEnabled = false
            }

            // Any camera move hides the out-of-range hint; the idle listener below decides whether
            // to show it again.
            setOnCameraMoveStartedListener {
                binding.tvLongPressHint.visibility = View.GONE
            }
            //地图移动停止
            setOnCameraIdleListener {
                try {
                    // Bearing minus twice itself is its negation: a map bearing of 30 gives a
                    // compass rotation of -30, so the icon turns against the map.
                    val bearing = this.cameraPosition?.bearing ?: 0f
                    binding.icMapComponent.ivMapCompass.rotation =
                        bearing.minus(bearing.times(2)).toFloat()
                    //如果移动到的位置 和 当前位置距离超过 radius 则显示提示
                    val location = this.projection?.visibleRegion?.latLngBounds?.center

                    // Compares the distance from vm.currentLocation, the current search center, to
                    // the centre of the visible region with mapRadius.radius, so
                    // LocationUtil.distance and radius must use the same unit; beyond that
                    // distance the long-press hint appears.
                    if (location != null) {
                        val distance = LocationUtil.distance(
                            vm.currentLocation.latitude,
                            vm.currentLocation.longitude,
                            location.latitude,
                            location.longitude,
                        )

                        binding.tvLongPressHint.visibility =
                            if (distance > vm.mapRadius.radius) View.VISIBLE else View.GONE
                    }
                } catch (ignore: Throwable) {
                    // Any failure reading the camera or projection just hides the hint.
                    binding.tvLongPressHint.visibility = View.GONE
                }
            }

            // A long press enters confirm mode: it clears the selected marker, hides the panel and
            // card switcher, shows the confirm layout and stores the point in
            // vm.longPressedLocation, which the use button later turns into the new search center.
            setOnMapLongClickListener {
                it?.let { latLng ->
                    logEvent(
                        "birdingmap_longpress_click",
                        logEventBundleOf(
                            "double1" to latLng.latitude,
                            "double2" to latLng.longitude
                        )
                    )

                    //显示 Tips 提示图片
                    isLongClick = true
                    // Must run before selectedMarker is nulled, since unselectMarker needs the
                    // marker to find its point in markerMap and restore the unselected icon.
                    unselectMarker(selectedMarker)
                    selectedMarker = null
                    hidePanel()
                    binding.clCardSwitchRootContainer.visibility = View.GONE
                    binding.cvLongPressConfirmLayout.visibility = View.VISIBLE
                    logEvent(
                        "birdingmappressview_show",
                        logEventBundleOf(
                            "double1" to latLng.latitude,
                            "double2" to latLng.longitude
                        )
                    )
                    vm.longPressedLocation = Location().apply {
                        latitude = latLng.latitude
                        longitude = latLng.longitude
                    }
                    val unknownText = ResUtils.getString(R.string.text_unknown)
                    // The address for the pressed point is set in its own coroutine with
                    // unknownText as fallback, so the marker and circle below are drawn without
                    // waiting for it.
                    lifecycleScope.launch(Dispatchers.Main) {
                        setLongPressLocation(latLng, unknownText)
                    }
                    try {
                        //显示在伞内
                        longPressLocationMarker?.remove()
                        // Removing the previous marker and circle first keeps at most one
                        // long-press marker and one circle on the map.
                        longPressCircle?.remove()
                        longPressLocationMarker = run {
                            addMarker(MarkerOptions().apply {
                                icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.icon_long_press_location
                                    )
                                )
                                position(latLng)
                            })
                        }
                        // The circle uses drawingRadius, while the hint and the radius label use
                        // radius and the camera uses zoom; each Radius value carries all three.
                        longPressCircle = addCircle(CircleOptions().apply {
                            radius(vm.mapRadius.drawingRadius)
                            center(latLng)
                        }.strokeWidth(ResUtils.getDimension(R.dimen.x4))
                            .strokeColor(Color.WHITE))
                    } catch (e: Throwable) {
                        LogUtils.e(e)
                    }
                }
            }

            //marker 的选中和非选中背景换下
            setOnMarkerClickListener {
                // While the long-press confirmation is open, every marker tap is consumed, so
                // neither a card opens nor the default camera move happens; isLongClick is cleared
                // by the close and use buttons.
                if (isLongClick) {
                    return@setOnMarkerClickListener true
                }
                // Markers without a tag, such as the user-position and long-press markers, get the
                // map's default handling; only markers added in onSearchBirdDataReady carry a tag.
                if (it?.tag == null) {
                    return@setOnMarkerClickListener false
                }
                logEvent(
                    "birdingmap_marker_click",
                    logEventBundleOf(
                        "double1" to it.position.latitude,
                        "double2" to it.position.longitude
                    )
                )
                // Returning false after selecting lets the map also apply its default marker
                // behaviour: centring on the marker and opening its info window if it has one.
                onMarkerOrBirdViewPointClick(it, null, true)
                return@setOnMarkerClickListener false
            }
        }
    }

    /**
     * 触发 bird detail list
     * adapter 的功能
     */
    private fun initView() {

        // Sets up the views once: the warning icon, the radius label, the panel listeners, the
        // two-page pager and the card list that mirrors the map markers.
        if (activity != null)
            binding.icMapComponent.ivMapLocateWarning.visibility =
                if (!PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION)) View.VISIBLE else View.GONE

        binding.tvMapRadius.text = "${vm.mapRadius.radius}"

        // A fade colour of 0 is fully transparent, so the map is not dimmed when the panel covers
        // it; dragging works only from the handler view.
        binding.slidingPanelLayout.coveredFadeColor = 0
        binding.slidingPanelLayout.setDragView(binding.handler)

        // Tapping a hotspot in the list hides the panel, shows the card switcher and selects the
        // matching marker; scroll true makes the card list jump to that marker's card.
        hotspotsPanelFragment.setOnBirdViewPointClickListener { birdViewPoint, position ->
            logEvent(
                "birdingmaphotspot_item_click",
                logEventBundleOf(
                    "double1" to birdViewPoint.location.latitude,
                    "double2" to birdViewPoint.location.longitude
                )
            )
            binding.slidingPanelLayout.hidePanel()
            binding.clCardSwitchRootContainer.visibility = View.VISIBLE

            onMarkerOrBirdViewPointClick(null, birdViewPoint, true)
        }
        // Reaching the end of any panel list expands the sliding panel; both likely-birds variants
        // get the listener, since either may be the page in fragments.
        hotspotsPanelFragment.setOnRecyclerViewScrollToBottomListener {
            binding.slidingPanelLayout.expandPanel()
        }
        likelyBirdsPanelFragment.setOnRecyclerViewScrollToBottomListener {
            binding.slidingPanelLayout.expandPanel()
        }
        taggedLikelyBirdsPanelFragment.setOnRecyclerViewScrollToBottomListener {
            binding.slidingPanelLayout.expandPanel()
        }
        // Opens this app's details page in the system settings; settingLauncher's callback fetches
        // the location if permission was granted there.
        taggedLikelyBirdsPanelFragment.setOnLocationAccessClickListener {
            logEvent("likelybirds_location_click")
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", UtilsApp.getApp().packageName, null)
            )
            settingLauncher.launch(intent)
        }

        //设置viewpager
        binding.tabs.setupWithViewPager(binding.viewpager)

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; getItem
        // returns the same instances from fragments on every call, and childFragmentManager ties
        // the pages to this fragment's lifecycle.
        binding.viewpager.adapter =
            object :
                FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

            }
        // With two pages, a limit of 3 keeps both in memory, so switching tabs never recreates a
        // panel.
        binding.viewpager.offscreenPageLimit = 3

        //设置居中模式
        binding.tabs.tabGravity = TabLayout.GRAVITY_CENTER

        //设置viewpager的监听
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Opening the likely-birds page also expands the panel, matching the bird-tag case
                // in doCreateView.
                if (position == 1) {
                    binding.slidingPanelLayout.expandPanel()
                }
                //统计likely birds数据
                when (position) {
                    0 -> {
                        logEvent("birdingmap_hotspot_click")
                    }

                    1 -> {
                        logEvent("birdingmap_likelybirds_click")
                    }
                }
            }

        })

        //初始化数据源
        binding.rvCandidate.adapter = candidateAdapter
        // Side padding centres one card and leaves room for its neighbours. With a card width
        // fraction of 0.8 on a 1080-pixel screen, pageConfig is 216 and padding is (216 - 1) / 2 =
        // 107 pixels a side; a fraction of 1 or more makes the value negative, and Math.max clamps
        // it to 0.
        val pageConfig = (1 - MapItemCardWidthPercent) * ViewUtils.getScreenWidth()
        val padding = Math.max((pageConfig - 1) / 2, 0.0).toInt()
        binding.rvCandidate.setPadding(padding, 0, padding, 0)
        candidateAdapter.setOnCandidateItemClickListener(object :
            ViewPointCardAdapter.OnCandidateItemClickListener {
            override fun onAllTimeAppearanceClick(birdViewPoint: BirdViewPoint) {
                logEvent("birdingmaphotspotcard_alltimes_click")
                // Both list buttons open the same detail-list destination at this point's
                // coordinates with an empty fourth argument; only the third argument differs: 0
                // here and 1 for most-likely.
                navigate(
                    R.id.action_birding_map_main_to_detail_list,
                    BirdingMapDetailListFragment.createBundle(
                        birdViewPoint.location.latitude, birdViewPoint.location.longitude,
                        0, ""
                    )
                )
            }

            override fun onMostLikelyClick(birdViewPoint: BirdViewPoint) {
                logEvent("birdingmaphotspotcard_likely_click")
                navigate(
                    R.id.action_birding_map_main_to_detail_list,
                    BirdingMapDetailListFragment.createBundle(
                        birdViewPoint.location.latitude, birdViewPoint.location.longitude,
                        1, ""
                    )
                )
            }

            override fun onNavigateClick(birdViewPoint: BirdViewPoint) {
                logEvent("birdingmaphotspotcard_map_click")
                // Hands only the point's coordinates to LocationUtil.navigateToPosition; the
                // card's other data is not passed.
                LocationUtil.navigateToPosition(
                    context,
                    birdViewPoint.location.latitude,
                    birdViewPoint.location.longitude
                )
            }

        })
        // Swiping the card list selects the matching marker with scroll false, so the card list is
        // not told to scroll to the page it has just settled on; items that are not
        // BirdViewPointX, and positions out of range, are skipped.
        binding.rvCandidate.setOnPageSelectedListener { newPosition ->
            try {
                val currentBirdViewPoint =
                    candidateAdapter.data.getOrNull(newPosition) as? BirdViewPointX
                currentBirdViewPoint?.let {
                    onMarkerOrBirdViewPointClick(
                        null,
                        it.birdViewPoint,
                        false
                    )
                }
            } catch (ignored: Throwable) {
            }
        }

    }

    /**
     * Wires the fixed buttons: back, compass, locate, map type, radius and the default-location
     * bubble. It also wires the long-press and card-switcher controls that end the selection modes
     * set up in setupMap.
     */
    private fun initListener() {
        //地图的控件点击
        binding.ivBack.setSingleClickListener {
            logEvent("birdingmap_back_click")
            finish()
        }

        binding.icMapComponent.ivMapCompass.setSingleClickListener {
            logEvent("birdingmap_direction_click")
            googleMap?.run {
                try {
                    // Keeps target, zoom and tilt and animates only the bearing back to 0, which
                    // the idle listener then turns into a compass rotation of 0.
                    animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                cameraPosition.target,
                                cameraPosition.zoom,
                                cameraPosition.tilt,
                                0f
                            )
                        )
                    )
                } catch (e: Exception) {
                    if (AppContext.isDebugMode) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
        }
        // Does nothing when the host is not a RuntimePermissionActivity. With permission it only
        // moves the camera to vm.userLocation, without a new search; a fresh grant fetches the
        // location and starts a search.
        binding.icMapComponent.ivMapLocate.setSingleClickListener {
            logEvent("birdingmap_location_click")
            val activity =
                if (activity is RuntimePermissionActivity) activity as RuntimePermissionActivity else null
            if (activity != null) {
                //检测是否有 权限
                if (PermissionUtils.hasPermissions(activity, PermissionUtils.LOCATION)) {
                    moveToCurrentLocation()
                } else {
                    requestLocationPermission(
                        activity,
                        {
                            logEvent("locationsystemalert_show", logEventBundleOf("status" to true))
                            //隐藏位置不足的提示
                            binding.llDefaultLocationWarningBubble.visibility = View.GONE
                            binding.icMapComponent.ivMapLocateWarning.visibility = View.GONE
                            //获取位置
                            requestLocationUpdate()
                        },
                        {
                            logEvent("locationsystemalert_show", logEventBundleOf("status" to false))
                            //否则显示位置不足
                            binding.icMapComponent.ivMapLocateWarning.visibility = View.VISIBLE
                            // Unlike the first-run path, a refusal here shows only the warning
                            // icon, not the bubble, before centring on the country position.
                            moveToCountry()
                        }
                    )
                }
            }

        }
        binding.icMapComponent.ivMapType.setSingleClickListener {
            logEvent("birdingmap_layer_click")
            val popWindow = context?.let { cxt ->
                val type = googleMap?.mapType ?: GoogleMap.MAP_TYPE_NORMAL
                // The popup opens with the map's current type, or normal when the map is not
                // ready, and applies the chosen type straight to googleMap.
                MapTypePopWindow(cxt, type) {
                    googleMap?.mapType = it
                }
            }
            if (popWindow != null) {
                // The horizontal offset is negated when isArabic is true, so in a right-to-left
                // layout the popup shifts the other way while still anchored at Gravity.END of the
                // layer button.
                PopupWindowCompat.showAsDropDown(
                    popWindow,
                    binding.icMapComponent.ivMapType,
                    if (isArabic) -resources.getDimensionPixelSize(R.dimen.x12) else resources.getDimensionPixelSize(
                        R.dimen.x12
                    ),
                    resources.getDimensionPixelSize(R.dimen.x10),
                    Gravity.END
                )
            }
        }
        //顶部的 半径切换器
        binding.llMapRadiusContainer.setSingleClickListener {
            logEvent("birdingmap_radius_click")

            // As in initLocationPermission, a failing supportFragmentManager skips the dialog;
            // RadiusSelectionListener receives this fragment, whose onUserPositionRadiusChanged is
            // public.
            var fgm: FragmentManager? = null
            try {
                fgm = supportFragmentManager
            } catch (e: Exception) {
                if (AppContext.isDebugMode) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
            if (fgm != null) {
                val listener = RadiusSelectionListener(this)
                logEvent("birdingmapradius_show", logEventBundleOf("value" to vm.mapRadius.radius))
                RadiusSelectionDialog.open(fgm, vm.mapRadius, listener)
            }

        }
        //默认位置 warning
        binding.tvDefaultLocationGotIt.setSingleClickListener {
            // Storing the flag stops initLocationPermission from showing this bubble on later
            // visits.
            PersistData.set("key_has_shown_birding_map_location_bubble", true)
            binding.llDefaultLocationWarningBubble.visibility = View.GONE
            logEvent("birdingmaplocationtips_got_click")
        }

        //长按的页面控件
        binding.tvLongPressLocationUse.setSingleClickListener {
            // Does nothing if no point was long-pressed. Otherwise it leaves confirm mode and
            // makes a copy of the point the new search center; vm.userLocation and the user marker
            // stay at the device or country position.
            vm.longPressedLocation?.let {
                logEvent(
                    "birdingmappressview_use_click",
                    logEventBundleOf(
                        "double1" to it.latitude,
                        "double2" to it.longitude
                    )
                )
                binding.cvLongPressConfirmLayout.visibility = View.GONE
                isLongClick = false
                val selectedLocation = Location().apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
                binding.viewpager.currentItem = 0
                // Switching to page 0 before the search makes the panel open on the hotspots list
                // for the new area.
                binding.slidingPanelLayout.showPanel()
                //改变 长按选择的位置为当前位置
                onUserPositionRadiusChanged(
                    selectedLocation,
                    vm.mapRadius
                )
            }
        }
        // Leaves confirm mode without searching: the camera goes back to vm.userLocation and the
        // long-press marker and circle are removed, while earlier results and their markers stay
        // on the map.
        binding.ivLongPressConfirmClose.setSingleClickListener {
            isLongClick = false
            binding.slidingPanelLayout.showPanel()
            binding.clCardSwitchRootContainer.visibility = View.GONE
            binding.cvLongPressConfirmLayout.visibility = View.GONE
            moveToCurrentLocation()
            try {
                longPressLocationMarker?.remove()
                longPressCircle?.remove()
            } catch (e: Throwable) {
                LogUtils.e(e)
            }

        }
        //切换 候选 周围鸟的切换器的 关闭
        binding.ivMapCandidateClose.setSingleClickListener {
            // Clears the selected marker's highlight, swaps the card switcher back for the panel
            // and centres on vm.userLocation.
            logEvent("birdingmaphotspotcard_close_click")
            unselectMarker(selectedMarker)
            selectedMarker = null
            binding.slidingPanelLayout.showPanel()
            binding.clCardSwitchRootContainer.visibility = View.GONE
            moveToCurrentLocation()
        }
    }


    /**
     * Fallback when the device location is not used: loads country data on the IO dispatcher, and
     * if that returns null nothing changes. Otherwise both locations are set to the country point,
     * the camera moves there and a search runs around it.
     */
    private fun moveToCountry() {
        context?.let {
            // Runs in lifecycleScope, so destroying the fragment cancels a load still in progress.
            lifecycleScope.launch {
                //获取到国家对应的
                val countryData =
                    withContext(Dispatchers.IO) {
                        loadCountryData(it)
                    } ?: return@launch
                vm.currentLocation = Location().apply {
                    latitude = countryData.latitude
                    longitude = countryData.longitude
                }
                // userLocation gets the same object as currentLocation, so the user marker drawn
                // in onUserPositionRadiusChanged sits on the country point.
                vm.userLocation = vm.currentLocation
                moveToCurrentLocation()
                binding.slidingPanelLayout.showPanel()
                //请求周围数据
                onUserPositionRadiusChanged(vm.currentLocation, vm.mapRadius)
            }
        }
    }

    //移动到当前位置
    private fun moveToCurrentLocation() {
        // Centres on vm.userLocation, not the search center, at the zoom of the current radius; it
        // keeps the bearing, resets tilt to 0 and starts no search.
        val location = vm.userLocation
        val radius = vm.mapRadius
        try {
            val bearing = googleMap?.cameraPosition?.bearing ?: 0f
            val latLng = LatLng(
                location.latitude,
                location.longitude
            ).also {
                LogUtils.e(it)
            }
            googleMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng,
                        radius.zoom,
                        0f,
                        bearing
                    )
                )
            )

        } catch (exception: Throwable) {
            LogUtils.e(exception)
        }
    }

    /**
     * Asks LocationAgent for the latest fix. A non-null fix becomes both the user and the search
     * location, then the camera moves and a search starts; null falls back to moveToCountry.
     */
    private fun requestLocationUpdate() {
        LocationAgent.requestLatestLocation({
            if (it != null) {
                vm.userLocation = it.convertToGlLocation()
                vm.currentLocation = it.convertToGlLocation()
                moveToCurrentLocation()
                //请求周围数据
                binding.slidingPanelLayout.showPanel()
                onUserPositionRadiusChanged(it.convertToGlLocation(), vm.mapRadius)

            } else {
                //定位失败
                moveToCountry()
            }
        })
    }

    //用户位置 半径 有其一变化都会调用这个
    fun onUserPositionRadiusChanged(
        location: Location,
        radius: Radius
    ) {
        // Single entry point for a new search center or radius; the center is stored first because
        // onSearchBirdDataReady sorts results from vm.currentLocation.
        vm.currentLocation = location
        //清除标记
        try {
            // clear removes every marker and circle, including the long-press ones, before the
            // user marker and radius circle are redrawn; result markers come back in
            // onSearchBirdDataReady.
            googleMap?.clear()
            val bearing = (googleMap?.cameraPosition?.bearing ?: 0f)
            googleMap?.run {
                animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            LatLng(location.latitude, location.longitude),
                            radius.zoom,
                            0f,
                            bearing
                        )
                    )
                )

            }
            // The user marker is drawn at vm.userLocation while the circle centres on the search
            // location, so after a long-press search the two differ.
            userPositionMarker.position(LatLng(vm.userLocation.latitude, vm.userLocation.longitude))
            googleMap?.addMarker(userPositionMarker)
            circleOptions.center(LatLng(location.latitude, location.longitude))
            // The circle size comes from vm.mapRadius while the zoom comes from the radius
            // argument; every call in this file passes vm.mapRadius as that argument.
            circleOptions.radius(vm.mapRadius.drawingRadius)
            googleMap?.addCircle(circleOptions)

        } catch (exception: Throwable) {
            LogUtils.e(exception)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            //更新头部位置文字
            val unknownText = ResUtils.getString(R.string.text_unknown)
            // The label shows the unknown text until the address is formatted on the Default
            // dispatcher, so the previous center's address is not left on screen.
            binding.tvBirdingMapLocation.text = unknownText
            binding.tvBirdingMapLocation.text = withContext(Dispatchers.Default) {
                formatLocationAddress(this@BirdingMapFragment, location, unknownText)
            }

        }
        //请求首页数据请求
        requestBirdingMapData(location.latitude, location.longitude, radius)
    }

    /**
     * A cached result for the same coordinates and radius is applied at once, with no progress bar
     * or request. Otherwise the view-model LiveData is observed and each response goes to
     * SearchBirdResponseHandler together with the coordinates and radius.
     */
    private fun requestBirdingMapData(
        latitude: Double, longitude: Double,
        radius: Radius
    ) {
        //如果有缓存用缓存
        SearchBirdViewPointsCache.getCache(latitude, longitude, radius)?.run {
            onSearchBirdDataReady(this)
            return
        }
        //显示进度条
        showProgress()
        val searchBirdResultLiveData = vm.searchBirdResult(latitude, longitude, radius)
        // Observed with the fragment itself as lifecycle owner, so updates stop when the fragment
        // is destroyed, not when its view is.
        searchBirdResultLiveData.observe(this) { response ->
            ResponseUtil.handleResult(response, SearchBirdResponseHandler(this, latitude, longitude, radius))

        }


    }

    /**
     * Applies one search result in this order: card list, card addresses, likely-birds data, the
     * shared LiveData, and finally the map markers.
     */
    fun onSearchBirdDataReady(searchBirdResult: SearchBirdResult) {
        showPanel()
        // Missing birdViewPoints gives an empty list, which empties the cards; the index stored in
        // each BirdViewPointX is its position in the result's order, before sorting.
        var birdViewPointXList =
            searchBirdResult.birdViewPoints?.mapIndexed { index, birdViewPoint ->
                BirdViewPointX(index, birdViewPoint, null)
            } ?: emptyList()
        val sortedList =
            birdViewPointXList.sortedWith(BirdViewPointXDistanceComparator(vm.currentLocation))

        //更新卡片列表
        candidateAdapter.setNewData(sortedList)

        //更新cardview的数据
        val unknownText = ResUtils.getString(R.string.text_unknown)
        // The location texts are filled per card, by its position in the sorted list, each in its
        // own coroutine, so one slow lookup does not hold back the others.
        sortedList.forEachIndexed { index, birdViewPointX ->
            try {
                val latitude = birdViewPointX.birdViewPoint.location.latitude
                val longitude = birdViewPointX.birdViewPoint.location.longitude
                lifecycleScope.launch(Dispatchers.Main) {
                    resolveCandidateAddress(
                        this@BirdingMapFragment,
                        birdViewPointX,
                        index,
                        latitude,
                        longitude,
                        unknownText
                    )
                }
            } catch (ignore: Throwable) {
            }
        }

        //刷新likely birds
        vm.handleLikelyBirdResult(searchBirdResult)

        //vm 数据起作用
        vm.searchBirdResultLiveData.value = searchBirdResult
        // markerMap is rebuilt here, but map markers are not removed here; that happens through
        // clear in onUserPositionRadiusChanged before each search.
        try {
            //添加标记
            markerMap.clear()
            searchBirdResult.birdViewPoints?.run {

                // Sorted with BirdViewPointDistanceComparator from the same vm.currentLocation the
                // card list uses; each marker's tag is its position in this order, which
                // onMarkerOrBirdViewPointClick passes to the card list's scrollToPosition.
                val ordered = this.sortedWith(
                    BirdViewPointDistanceComparator(
                        vm.currentLocation
                    )
                )
                var index = 0
                ordered.forEach {
                    googleMap?.addMarker(createMarker(it))?.apply {
                        tag = index
                    }?.let { marker ->
                        markerMap[marker] = it
                    }
                    // index advances even when addMarker returns null, so tags stay tied to the
                    // sorted positions and not to the count of markers added.
                    index++
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Builds an unselected marker at the point's coordinates, with separate icons for hotspots and
     * regular points; onMarkerOrBirdViewPointClick and unselectMarker swap these for the selected
     * and unselected variants.
     */
    private fun createMarker(birdViewPoint: BirdViewPoint): MarkerOptions {
        return MarkerOptions().apply {
            position(
                LatLng(
                    birdViewPoint.location.latitude,
                    birdViewPoint.location.longitude
                )
            )
            icon(
                BitmapDescriptorFactory.fromResource(
                    if (birdViewPoint.isHotSpot) R.drawable.icon_birding_map_hotspots_marker_unselected else R.drawable.icon_birding_map_regular_marker_unselected
                )
            )
        }
    }

    /**
     * On a failed search the species list is cleared and observers receive an empty result instead
     * of the old one; cards and markers are left as they were.
     */
    fun onSearchBirdDataFailure() {
        vm.birdSpeciesViewPointList.clear()
        vm.searchBirdResultLiveData.value = SearchBirdResult().apply {
            birdViewPoints = ArrayList()
        }
    }

    /**
     * Selects one point, from a marker tap or from a list or card item: it swaps icons, animates
     * to the point at MAX_ZOOM and may scroll the card list. Picking the point that is already
     * selected only shows the card switcher again.
     */
    private fun onMarkerOrBirdViewPointClick(
        marker: Marker?,
        birdViewPoint: BirdViewPoint?,
        scroll: Boolean
    ) {
        try {
            logEvent("birdingmaphotspotcard_show")

            binding.slidingPanelLayout.hidePanel()
            binding.clCardSwitchRootContainer.visibility = View.VISIBLE

            // Restores the old marker's icon based on the old point's type, then makes the given
            // marker selected with the icon for the new point's type; the lambda's marker
            // parameter shadows the method's.
            val onChanged =
                { marker: Marker?, oldPoint: BirdViewPoint?, newPoint: BirdViewPoint? ->
                    try {
                        val oldResId =
                            if (oldPoint?.isHotSpot == true) R.drawable.icon_birding_map_hotspots_marker_unselected else R.drawable.icon_birding_map_regular_marker_unselected
                        val newResId =
                            if (newPoint?.isHotSpot == true) R.drawable.icon_birding_map_hotspots_marker_selected else R.drawable.icon_birding_map_regular_marker_selected
                        //恢复之前的
                        selectedMarker?.setIcon(
                            BitmapDescriptorFactory.fromResource(oldResId)
                        )
                        //给当前的marker 添加 选中状态的图片为 新 图片
                        selectedMarker = marker
                        selectedMarker?.setIcon(
                            BitmapDescriptorFactory.fromResource(newResId)
                        )

                    } catch (e: Throwable) {
                        LogUtils.e(e)
                    }
                }

            // Keeps the current tilt and bearing and zooms to MAX_ZOOM on the point.
            val onMoveCamera = { latitude: Double, longitude: Double ->
                //镜头移过来
                googleMap?.run {
                    val tilt = cameraPosition?.tilt ?: 0f
                    val bearing = googleMap?.cameraPosition?.bearing ?: 0f
                    animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                LatLng(latitude, longitude),
                                MAX_ZOOM,
                                tilt,
                                bearing
                            )
                        )
                    )
                }
            }

            // On the marker path the card list always scrolls, whatever scroll says, to the
            // marker's tag, or to 0 if the tag is not an Int.
            if (marker != null) {
                if (marker != selectedMarker) {
                    val oldMarker = selectedMarker
                    val oldPoint = markerMap[oldMarker]
                    val newPoint = markerMap[marker]
                    onChanged(marker, oldPoint, newPoint)

                    onMoveCamera(
                        newPoint?.location?.latitude ?: 0.0,
                        newPoint?.location?.longitude ?: 0.0
                    )

                    //更新cardview的index
                    binding.rvCandidate.scrollToPosition(marker.tag as? Int ?: 0)
                }
            } else if (birdViewPoint != null) {
                //找到coordinate对应的marker
                var thisMarker: Marker? =
                    markerMap.toList().toMap(LinkedHashMap()).filter {
                        // Reverse lookup by equality over a copy of markerMap; the first matching
                        // marker wins, and a point with no marker leaves the selection unchanged.
                        it.value == birdViewPoint
                    }.keys.firstOrNull()
                if (thisMarker != null && thisMarker != selectedMarker) {
                    val oldMarker = selectedMarker
                    onChanged(thisMarker, markerMap[oldMarker], birdViewPoint)

                    onMoveCamera(
                        birdViewPoint.location.latitude,
                        birdViewPoint.location.longitude
                    )
                    // scroll is false when the call comes from a card swipe, since the card list
                    // already shows that card.
                    if (scroll) {
                        //更新cardview
                        binding.rvCandidate.scrollToPosition(thisMarker.tag as? Int ?: 0)
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * Only markers found in markerMap get their icon reset; null and other markers are ignored.
     */
    private fun unselectMarker(marker: Marker?) {
        try {
            marker?.run {
                val birdViewPoint = markerMap[this]
                birdViewPoint?.run {
                    val icon = BitmapDescriptorFactory.fromResource(
                        if (this.isHotSpot) R.drawable.icon_birding_map_hotspots_marker_unselected else R.drawable.icon_birding_map_regular_marker_unselected
                    )
                    setIcon(icon)
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }

    }

    private fun hidePanel() {
        binding.slidingPanelLayout.hidePanel()
    }

    /**
     * Called at the start of every applied result, whether it came from the cache or the network.
     */
    private fun showPanel() {
        binding.slidingPanelLayout.showPanel()
    }
}
