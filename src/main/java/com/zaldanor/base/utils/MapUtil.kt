/*
 * Supplies a region-based fallback location, haversine distance between LatLng points, and
 * mappings from distance spans to map zoom and from zoom to a coarse scale level. getDistance
 * chains computeAngleBetween, distanceRadians, havDistance and arcHav: degrees become radians, the
 * haversine of the central angle is formed, then inverted and scaled by EARTH_RADIUS. getZoom
 * combines the two per-axis lookup tables. getScaleLevel and getScaledZoom translate between zoom
 * values and levels. Nothing is stored between calls.
 */
package com.zaldanor.base.utils

import android.location.Location
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceRegion
import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object MapUtil {

    /**
     * Mean Earth radius in metres, so getDistance returns metres.
     */
    private val EARTH_RADIUS = 6371009.0

    /**
     * Japan devices default to a Tokyo point; every other region defaults to Washington. A new
     * Location is built on each call, so callers may change it freely.
     */
    fun getDefaultLocation(): Location {
        return when (AppViewModel.getInstance().deviceRegion) {
            DeviceRegion.Japan -> {
                Location("Tokyo").apply {
                    latitude = 35.7056054065749
                    longitude = 139.7351211869047
                }
            }

            else -> {
                Location("Washington").apply {
                    latitude = 38.889931
                    longitude = -77.009003
                }
            }
        }
    }

    fun getDistance(from: LatLng, to: LatLng): Double {
        return computeAngleBetween(from, to) * EARTH_RADIUS
    }

    private fun computeAngleBetween(from: LatLng, to: LatLng): Double {
        return distanceRadians(
            Math.toRadians(from.latitude), Math.toRadians(from.longitude),
            Math.toRadians(to.latitude), Math.toRadians(to.longitude)
        )
    }

    /**
     * The order of the longitude difference does not matter because hav is an even function.
     */
    private fun distanceRadians(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        return arcHav(havDistance(lat1, lat2, lng1 - lng2))
    }

    /**
     * Inverse haversine: turns hav(θ) back into the angle θ.
     */
    private fun arcHav(x: Double): Double {
        return 2 * asin(sqrt(x))
    }

    /**
     * Haversine of the central angle: hav(Δlat) + cos(lat1)·cos(lat2)·hav(Δlng).
     */
    private fun havDistance(lat1: Double, lat2: Double, dLng: Double): Double {
        return hav(lat1 - lat2) + hav(dLng) * cos(lat1) * cos(lat2)
    }

    // Math.sin(x/2)^2
    private fun hav(x: Double): Double {
        val sinHalf = sin(x * 0.5)
        return sinHalf * sinHalf
    }

    /**
     * Takes the smaller of the two per-axis zooms, so the wider span decides, then clamps the
     * result into [minZoom, maxZoom]. For example, latitude 1,000,000 gives 5 and longitude
     * 2,500,000 gives 3.5; the minimum is 3.5, which lies inside [1, 7], so the result is 3.5.
     */
    fun getZoom(
        latitudeDistance: Double,
        longitudeDistance: Double,
        maxZoom: Float = 7f,
        minZoom: Float = 1f
    ): Float {
        return min(maxZoom, max(minZoom, min(getLatitudeZoom(latitudeDistance), getLongitudeZoom(longitudeDistance))))
    }

    /**
     * Thresholds are checked in descending order and the first one the distance reaches wins;
     * anything under 500000 gets the closest zoom, 7.
     */
    fun getLatitudeZoom(latDistance: Double): Float {
        if (latDistance >= 6000000)
            return 2F
        if (latDistance >= 4700000)
            return 2F
        if (latDistance >= 4200000)
            return 2.5F
        if (latDistance >= 3200000)
            return 3F
        if (latDistance >= 2400000)
            return 3.5F
        if (latDistance >= 1800000)
            return 4F
        if (latDistance >= 1300000)
            return 4.5F
        if (latDistance >= 900000)
            return 5F
        if (latDistance >= 700000)
            return 5.5F
        return if (latDistance >= 500000) 6F else 7F
    }

    /**
     * Same scheme as getLatitudeZoom with wider thresholds; anything under 390000 gets 7.
     */
    fun getLongitudeZoom(lonDistance: Double): Float {
        if (lonDistance >= 9000000)
            return 2F
        if (lonDistance >= 6000000)
            return 2F
        if (lonDistance >= 4600000)
            return 2.5F
        if (lonDistance >= 3100000)
            return 3F
        if (lonDistance >= 2200000)
            return 3.5F
        if (lonDistance >= 1500000)
            return 4F
        if (lonDistance >= 1100000)
            return 4.5F
        if (lonDistance >= 780000)
            return 5F
        if (lonDistance >= 560000)
            return 5.5F
        return if (lonDistance >= 390000) 6F else 7F
    }

    /**
     * Buckets: zoom below 7 gives 1, 7 up to 10 gives 2, 10 up to 12 gives 3, and 12 or more gives
     * 4.
     */
    fun getScaleLevel(zoom: Float): Int {
        return when {
            zoom < 7 -> 1
            zoom < 10 -> 2
            zoom < 12 -> 3
            else -> 4
        }
    }

    /**
     * Gives one zoom per level: 1 gives 7, 2 gives 10, and 0, 3 or any other value gives 12.
     */
    fun getScaledZoom(level: Int): Float {
        return when (level) {
            0 -> 12f
            1 -> 7f
            2 -> 10f
            else -> 12f
        }
    }

}
