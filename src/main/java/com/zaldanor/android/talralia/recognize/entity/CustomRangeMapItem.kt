/*
 * Shows a feed card with a twelve-month heat map on an embedded Google map for one uid, with a
 * month slider, a play button and a lock toggle. render paints the colour legend, wires the
 * controls and then starts the map asynchronously. When the map is ready it is configured and data
 * is loaded from MapDataCache or ItemRepository. onDataReady sorts the counts by month into
 * monthDataMap, builds the heat map overlay, moves the camera to fit the points, plays through the
 * months and stops on the current calendar month. googleMap, the heat map provider and overlay,
 * the seekbar and disposable are shared by the listeners and the data path, and each of them stays
 * null until its step has run.
 */
package com.zaldanor.android.talralia.recognize.entity

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldanor.android.cms.base.BaseItem
import com.zaldanor.android.cms.base.ExtraData
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.ext.setSingleClickListener
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.talralia.recognize.utils.geohash.GeoHash
import com.zaldanor.android.talralia.recognize.widget.IndicatorSeekbar
import com.zaldanor.base.utils.MapUtil
import com.zaldanor.base.utils.data.DefaultResponseHandler
import com.zaldanor.base.utils.data.ResponseUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap.GetHeatMapItemsMessage
import com.zaldanor.component.generatedAPI.kotlinAPI.map.heatmap.HeatMapResult
import com.zaldanor.data.map.MapDataCache
import com.zaldanor.data.repository.ItemRepository
import com.zaldanor.utils.stability.LogUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.heatmaps.Gradient
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.google.maps.android.heatmaps.WeightedLatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * uid is the key for both the cache lookup and the repository request, and itemId is only sent
 * with the show event.
 */
class CustomRangeMapItem constructor(val uid: String, private val itemId: Long, from: String) :
    BaseItem(from) {

    override fun getLayoutId(): Int {
        return R.layout.cms_range_map_item
    }

    /**
     * The same two colours build the legend in initIndicator and the heat map gradient in
     * initHeatmap, so the legend matches the overlay.
     */
    private val sparseColor = Color.parseColor("#FD9C42")
    private val denseColor = Color.parseColor("#931FE3")

    /**
     * 一个月的热力图数据
     */
    data class HeatMapItem(val weight: Int, val geoHash: String, val latLng: LatLng)

    /**
     * Maps a month index from 0 to 11, taken from the position in monthlyCount, to that month's
     * points. Only months with at least one non-zero count get a key, and processGeoData replaces
     * the whole map each time it runs.
     */
    private val monthDataMap = mutableMapOf<Int, MutableList<HeatMapItem>>()
    /**
     * Stays null until the getMapAsync callback runs, so lock taps and camera calls made before
     * then fall through the safe calls and do nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Both are created in initHeatmap. The camera listener and setHeatMapData change them and then
     * clear the tile cache so the tiles redraw.
     */
    var heatmapTileProvider: HeatmapTileProvider? = null
    var heatmapTileOverlay: TileOverlay? = null
    private var seekbar: IndicatorSeekbar? = null
    private var playButton: ImageView? = null
    /**
     * The running month ticker. When it is non-null and not disposed, playback is in progress. The
     * play button and a user drag on the slider both dispose it.
     */
    var disposable: Disposable? = null

    companion object {
        /**
         * Sets how many ticks the ticker emits and wraps every month index with a modulo.
         */
        private const val MONTH_TOTAL = 12
        private val defaultLocation = LatLng(37.090240, -95.712891)
        /**
         * Keys use the same zero-based numbering as Calendar.MONTH (0 is January), which is the
         * value getCurrentMonth returns.
         */
        val monthNameList = mapOf(
            0 to R.string.text_jan,
            1 to R.string.text_feb,
            2 to R.string.text_mar,
            3 to R.string.text_apr,
            4 to R.string.text_may,
            5 to R.string.text_jun,
            6 to R.string.text_jul,
            7 to R.string.text_aug,
            8 to R.string.text_sep,
            9 to R.string.text_oct,
            10 to R.string.text_nov,
            11 to R.string.text_dec,
        )

        @JvmStatic
        fun create(uid: String, itemId: Long, from: String): CustomRangeMapItem {
            return CustomRangeMapItem(uid, itemId, from)
        }
    }

    /**
     * The indicator and listeners are bound at once. The map comes up later, so listener code has
     * to allow for googleMap still being null.
     */
    override fun render(context: Context, helper: BaseViewHolder, data: ExtraData) {
        logEvent("heatmap_show", logEventBundleOf("id" to uid, "from" to source, "code" to itemId))
        initIndicator(helper)
        initListener(helper)
        initMap(context, helper)
    }

    /**
     * The MapView's lifecycle calls onCreate(null) and onResume are made here directly. Map
     * gestures are turned off once setup is done, so the card starts locked, which matches the
     * unselected lock icon set in initListener.
     */
    private fun initMap(context: Context, helper: BaseViewHolder) {
        helper.getView<MapView?>(R.id.map_view)?.run {
            try {
                onCreate(null)
                onResume()
                // googleMap is stored in onMapReady before addSubscriptions runs. This matters
                // because cached data runs onDataReady at once, and that needs the map to add the
                // overlay and move the camera.
                getMapAsync { googleMap ->
                    try {
                        onMapReady(googleMap, context)
                        addSubscriptions(context)
                        googleMap.uiSettings?.setAllGesturesEnabled(false)
                    } catch (e: java.lang.Exception) {
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    private fun onMapReady(map: GoogleMap, context: Context) {
        googleMap = map
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        setupMap(map, context)
    }

    private fun setupMap(googleMap: GoogleMap, context: Context) {
        googleMap.uiSettings?.run {
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
            isTiltGesturesEnabled = true
            isRotateGesturesEnabled = true
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isScrollGesturesEnabled = true
            isZoomGesturesEnabled = true
        }
        // Zoom is held between 1 and 4. This range limits which radius branches the camera
        // listener can reach.
        googleMap.setMaxZoomPreference(4.0f)
        googleMap.setMinZoomPreference(1.0f)
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json)
        )

        // Each flag is set only once for this listener, so each event is logged at most once per
        // setupMap. Both checks test whether the gesture is enabled, not which gesture moved the
        // camera, so the first camera move while unlocked logs both events.
        googleMap.setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
            private var hasZoomed = false
            private var hasDragged = false

            override fun onCameraMove() {
                try {
                    if (!hasZoomed) {
                        googleMap.uiSettings?.let {
                            if (it.isZoomGesturesEnabled) {
                                hasZoomed = true
                                logEvent("heatmap_zoom_click")
                            }
                        }
                    }

                    if (!hasDragged) {
                        googleMap.uiSettings?.let {
                            if (it.isScrollGesturesEnabled) {
                                hasDragged = true
                                logEvent("heatmap_drag_click")
                            }
                        }
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }

                // With zoom held between 1 and 4, a zoom of 3.2 gives radius 30 and the top zoom
                // of 4.0 gives 45.
                val zoom = googleMap.cameraPosition.zoom
                val radius = when {
                    zoom < 4.0f -> 30
                    zoom < 5.0f -> 45
                    zoom < 6.0f -> 50
                    else -> 30
                }
                heatmapTileProvider?.setRadius(radius)
                // Without clearing the cache, tiles already drawn would keep the old radius.
                heatmapTileOverlay?.clearTileCache()
            }
        })
    }


    /**
     * Draws the legend from the sparse colour on the left to the dense colour on the right.
     */
    private fun initIndicator(helper: BaseViewHolder) {
        val ivProgressIndicator = helper.getView<ImageView>(R.id.iv_indicator)

        val progressDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                sparseColor,
                denseColor
            )
        )

        ivProgressIndicator.setImageDrawable(progressDrawable)
    }

    /**
     * On the lock icon, selected means unlocked with gestures on. It is reset to unselected on
     * each bind to match the gestures being turned off in initMap.
     */
    private fun initListener(helper: BaseViewHolder) {
        val ivMapLock = helper.getView<ImageView>(R.id.iv_map_lock)
        ivMapLock.isSelected = false
        ivMapLock.setOnClickListener {
            try {
                val isSelect = ivMapLock.isSelected
                ivMapLock.isSelected = !isSelect
                if (ivMapLock.isSelected) {
                    googleMap?.uiSettings?.setAllGesturesEnabled(true)
                } else {
                    googleMap?.uiSettings?.setAllGesturesEnabled(false)
                }
                // The status logged is the new state, which is the inverse of the state before the
                // tap.
                logEvent("heatmap_lock_click", logEventBundleOf("status" to !isSelect))
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }

        val tvMonthTag = helper.getView<TextView>(R.id.tv_month_tag)
        // One animator is reused for every drag on this bind. It is cancelled and its update
        // listeners removed before it is set up again, so only one listener drives the label's
        // alpha.
        val alphaTag = ValueAnimator.ofFloat(1f, 0f)

        seekbar = helper.getView(R.id.seekbar)
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                try {
                    // The label also changes when the ticker sets progress in code. The modulo and
                    // the January fallback keep the lookup from failing for a value outside 0 to
                    // 11.
                    tvMonthTag.setText(monthNameList[progress % MONTH_TOTAL] ?: R.string.text_jan)
                    // Only drags by the user stop playback, fade the label and load that month's
                    // data. Progress set in code changes only the label, because the ticker loads
                    // the data itself.
                    if (fromUser) {
                        logEvent("heatmap_pan_click")
                        disposable?.let {
                            if (!it.isDisposed) {
                                it.dispose()
                            }
                        }
                        tvMonthTag.alpha = 1f
                        alphaTag.cancel()
                        alphaTag.removeAllUpdateListeners()
                        // The label stays fully visible for 500 ms, then fades from 1 to 0 over 2
                        // s.
                        alphaTag.duration = 2000
                        alphaTag.addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            tvMonthTag.alpha = value
                        }
                        alphaTag.interpolator = AccelerateDecelerateInterpolator()
                        alphaTag.startDelay = 500
                        alphaTag.start()
                        setHeatMapData(progress % MONTH_TOTAL)
                    }
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        playButton = helper.getView(R.id.iv_range_anim_play)
        playButton?.setSingleClickListener {
            try {
                // A tap while playing only disposes the ticker. Disposing still runs doFinally, so
                // 1 s later the play icon comes back and the current month is loaded and selected.
                val isAnimation = disposable != null && disposable?.isDisposed == false
                logEvent("heatmap_play_click", logEventBundleOf("status" to isAnimation))
                if (disposable != null && disposable?.isDisposed == false) {
                    disposable?.dispose()
                    return@setSingleClickListener
                }
                startMonthSelectAnimation {
                    this@CustomRangeMapItem.getCurrentMonth().let { currentMonth ->
                        this@CustomRangeMapItem.setHeatMapData(currentMonth)
                        this@CustomRangeMapItem.seekbar?.progress = currentMonth
                    }
                }
            } catch (e: Exception) {
                if (AppContext.isDebugMode()) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
        }
    }

    /**
     * Cached data is used at once and nothing is requested. Otherwise the LiveData is observed
     * with the context cast to LifecycleOwner. A null success payload is ignored, and a good one
     * is cached before it is drawn.
     */
    private fun addSubscriptions(context: Context) {
        val data = MapDataCache.get(uid)
        if (data != null) {
            onDataReady(data)
            return
        }

        ItemRepository.getInstance().getHeatMapDataMethod(uid)
            .observe(context as LifecycleOwner, {
                ResponseUtil.handleResult(it, object :
                    DefaultResponseHandler<GetHeatMapItemsMessage>() {
                    override fun success(data: GetHeatMapItemsMessage?) {
                        super.success(data)
                        data ?: return

                        MapDataCache.put(uid, data)
                        onDataReady(data)
                    }

                    override fun error(e: Throwable?) {
                        super.error(e)
                        LogUtils.e(e)
                    }
                })
            })
    }

    /**
     * The steps must run in this order: bucket the data, create the overlay, move the camera, then
     * play the months from January and finish on the current month.
     */
    fun onDataReady(heatMapItemsMessage: GetHeatMapItemsMessage) {
        try {
            processGeoData(heatMapItemsMessage.result)
            initHeatmap()
            animateCamera {
                startMonthSelectAnimation {
                    this@CustomRangeMapItem.getCurrentMonth().let { currentMonth ->
                        this@CustomRangeMapItem.setHeatMapData(currentMonth)
                        this@CustomRangeMapItem.seekbar?.progress = currentMonth
                    }
                }
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode()) {
                LogUtils.e(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Position i in each item's monthlyCount is month i, and zero counts are skipped. For example,
     * counts [0, 5, 0, …] add one point with weight 5 to month 1 only. The geohash is decoded
     * again for each non-zero month.
     */
    private fun processGeoData(data: HeatMapResult) {
        val rawData = data.items
        val heatData = mutableMapOf<Int, MutableList<HeatMapItem>>()
        for (item in rawData) {
            for ((index, value) in item.monthlyCount.withIndex()) {
                if (value.toInt() == 0) {
                    continue
                } else {
                    heatData[index] = heatData.getOrPut(index) { mutableListOf() }.apply {
                        add(HeatMapItem(value.toInt(), item.geoHash, geoHashToLatLng(item.geoHash)))
                    }
                }
            }
        }
        monthDataMap.clear()
        monthDataMap.putAll(heatData)
    }

    /**
     * Fits the camera to a box around the points of all months. The width and height are measured
     * through the box centre, and MapUtil.getZoom turns them into a zoom level. With no data,
     * nothing moves and onAnimationEnd never runs, so the months are not played.
     */
    private fun animateCamera(onAnimationEnd: () -> Unit) {
        val rawData = monthDataMap.values.flatten()
        if (rawData.isNotEmpty()) {
            val item = rawData.maxByOrNull { it.weight } ?: return
            val minLat = rawData.minOfOrNull { it.latLng.latitude } ?: return
            val minLong = rawData.minOfOrNull { it.latLng.longitude } ?: return
            val maxLat = rawData.maxOfOrNull { it.latLng.latitude } ?: return
            val maxLong = rawData.maxOfOrNull { it.latLng.longitude } ?: return
            var centerPoint =
                LatLng((minLat + maxLat) / 2.00, (minLong + maxLong) / 2.00)
            var zoom: Float
            var minLatPoint = LatLng(minLat, centerPoint.longitude)
            var maxLatPoint = LatLng(maxLat, centerPoint.longitude)
            var minLongPoint = LatLng(centerPoint.latitude, minLong)
            var maxLongPoint = LatLng(centerPoint.latitude, maxLong)
            val horizontalMeters = MapUtil.getDistance(maxLongPoint, minLongPoint)
            val verticalMeters = MapUtil.getDistance(maxLatPoint, minLatPoint)
            zoom = MapUtil.getZoom(horizontalMeters, verticalMeters)

            // Very wide or tall spreads instead centre on the heaviest point at zoom 2. For
            // example, longitudes −120 and 70 span 190°, so the spread counts as too wide even if
            // it passes the distance checks of 900 km and 6000 km.
            if (maxLong - minLong > 180.00 ||
                horizontalMeters > 9 * 100000.0 ||
                verticalMeters > 60 * 100000.0
            ) {
                centerPoint = LatLng(item.latLng.latitude, item.latLng.longitude)
                zoom = 2.0f
            }

            val cameraPosition = CameraPosition(
                centerPoint,
                zoom,
                0f,
                0f
            )

            googleMap?.apply {
                // onCancel does nothing, so if the camera animation is interrupted the months are
                // not played and the current month is not selected automatically.
                animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            onAnimationEnd()
                        }

                        override fun onCancel() {
                        }
                    }
                )
            }
        }
    }


    /**
     * Colour starts at 20% of peak intensity. The provider is built with one placeholder point of
     * weight 0, because the heat map builder rejects an empty list. setHeatMapData replaces it
     * with real points later.
     */
    private fun initHeatmap() {
        val colors = intArrayOf(
            sparseColor,
            denseColor
        )
        val startPoints = floatArrayOf(0.2f, 1.0f)
        val gradient = Gradient(colors, startPoints)
        heatmapTileProvider = HeatmapTileProvider.Builder()
            .gradient(gradient)
            .radius(30)
            .weightedData(listOf(WeightedLatLng(LatLng(0.00, 0.00), 0.0)))
            .build()
        heatmapTileOverlay = googleMap?.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(heatmapTileProvider)
        )
    }

    /**
     * Each geohash becomes the LatLng of its decoded originating point, and that point is where
     * the heat map weight is placed.
     */
    private fun geoHashToLatLng(geoHash: String): LatLng {
        val decodeGeoHash = GeoHash.fromGeohashString(geoHash)
        val point = decodeGeoHash.originatingPoint
        return LatLng(point.latitude, point.longitude)
    }

    /**
     * A month with no key in monthDataMap leaves the overlay showing the data set before. For
     * example, if month 3 has no points, selecting it still shows month 2's points.
     */
    fun setHeatMapData(month: Int) {
        monthDataMap[month]?.let { data ->
            heatmapTileProvider?.setWeightedData(data.map { WeightedLatLng(it.latLng, it.weight.toDouble()) })
            heatmapTileOverlay?.clearTileCache()
        }
    }

    /**
     * Any earlier ticker is disposed, the slider goes back to 0 and the playing icon is shown. The
     * interval sends 0 to 11, one value per second with the first after 1 s. doFinally runs on
     * completion or on dispose, and 1 s later it shows the play icon again and calls
     * onAnimationEnd.
     */
    private fun startMonthSelectAnimation(onAnimationEnd: () -> Unit) {
        disposable?.dispose()
        seekbar?.progress = 0
        playButton?.setImageResource(R.drawable.icon_cms_range_map_playing)
        disposable = Observable.interval(1, TimeUnit.SECONDS) // Start a timer every second
            .take(MONTH_TOTAL.toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                playButton?.postDelayed({
                    try {
                        playButton?.setImageResource(R.drawable.icon_cms_range_map_play)
                        onAnimationEnd()
                    } catch (e: Exception) {
                        if (AppContext.isDebugMode()) {
                            LogUtils.e(Log.getStackTraceString(e))
                        }
                    }
                }, 1000)
            }
            .subscribe {
                try {
                    setHeatMapData(it.toInt() % MONTH_TOTAL)
                    seekbar?.progress = it.toInt() % MONTH_TOTAL
                } catch (e: Exception) {
                    if (AppContext.isDebugMode()) {
                        LogUtils.e(Log.getStackTraceString(e))
                    }
                }
            }
    }

    /**
     * Calendar.MONTH counts from 0, which matches the keys of monthDataMap and the range of the
     * seekbar.
     */
    private fun getCurrentMonth(): Int {
        return Calendar.getInstance().get(Calendar.MONTH)
    }
}
