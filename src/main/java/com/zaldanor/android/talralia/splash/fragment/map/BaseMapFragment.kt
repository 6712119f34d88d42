/*
 * Abstract base for fragments that show a Google map, where each subclass supplies the MapView and
 * its own map setup. initMap runs the view's create and resume steps, then waits for the map
 * asynchronously; the ready map is stored in googleMap, set to the normal type and passed to
 * setupMap, and any error there is logged. The fragment's start, stop, low-memory and destroy
 * callbacks are forwarded to the same MapView. Subclasses share markerMap, which links placed
 * markers to their BirdViewPoint, and selectedMarker.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import android.graphics.Color
import android.location.Geocoder
import androidx.databinding.ViewDataBinding
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.base.fragment.BaseFragment
import com.zaldanor.base.utils.LocaleManager
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.utils.app.ResUtils
import com.zaldanor.utils.stability.LogUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

abstract class BaseMapFragment<T : ViewDataBinding> : BaseFragment<T>() {
    companion object {
        const val MapItemCardWidthPercent = 0.83
        const val MAX_ZOOM = 16.0f
    }

    /**
     * Built on first access; if the fragment has no context then, or construction throws, it stays
     * null for the fragment's life because lazy caches that result.
     */
    val geocoder by lazy {
        try {
            context?.let {
                Geocoder(it, LocaleManager.getInstance().currentLocale)
            }
        } catch (e: Throwable) {
            null
        }
    }

    abstract val mapView: MapView

    /**
     * Read once, so a later language change is not picked up.
     */
    protected val isArabic by lazy {
        AppViewModel.getInstance().languageCode.value == LanguageCode.Arabic.value
    }

    protected val markerMap: MutableMap<Marker, BirdViewPoint> = mutableMapOf()

    protected fun initMap() {
        // No bundle is passed, so no saved map state is restored; resume is also called here, not
        // from the fragment's own onResume.
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync { googleMap ->
            try {
                onMapReady(googleMap)
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * Null until the getMapAsync callback runs, so callers must check it.
     */
    protected var googleMap: GoogleMap? = null

    /**
     * One instance per fragment; builder calls on it change it for every later use.
     */
    protected val circleOptions by lazy {
        CircleOptions()
            .strokeWidth(ResUtils.getDimension(R.dimen.x4))
            .strokeColor(Color.WHITE)
    }

    protected val userPositionMarker by lazy {
        MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_birding_map_user_marker))
    }

    private fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        setupMap(googleMap)
    }

    abstract fun setupMap(googleMap: GoogleMap)

    protected var selectedMarker: Marker? = null

    /**
     * Only builds options; the caller must add them to the map.
     */
    protected fun obtainNewHotspotMarker(isHotSpot: Boolean, lat: Double, lng: Double) =
        MarkerOptions().apply {
            position(LatLng(lat, lng))
            icon(
                BitmapDescriptorFactory.fromResource(
                    if (isHotSpot) R.drawable.icon_birding_map_hotspots_marker_unselected
                    else R.drawable.icon_birding_map_regular_marker_unselected
                )
            )
        }


    /**
     * Map view errors are printed and swallowed so the fragment's lifecycle carries on.
     */
    override fun onStart() {
        super.onStart()
        try {
            mapView.onStart()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            mapView.onStop()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            mapView.onLowMemory()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The map view is torn down before the fragment's own destroy.
     */
    override fun onDestroy() {
        try {
            mapView.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
