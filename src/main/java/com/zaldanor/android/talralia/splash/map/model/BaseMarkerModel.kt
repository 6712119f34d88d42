/*
 * Pairs a domain model with its map marker, position, overlap ratio and two cached icon slots, so
 * subclasses only add their own state.
 */
package com.zaldanor.android.talralia.splash.map.model

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

abstract class BaseMarkerModel<T>(
        var model: T
) {
    open var marker: Marker? = null
    var latLng: LatLng? = null
    var overlapAreaRatio: Double = 0.0
    var bitmapDescriptors = arrayOfNulls<BitmapDescriptor?>(2)

    /**
     * Removes the marker from the map and clears the cached icons, but keeps model and latLng.
     */
    fun recycle() {
        marker?.remove()
        marker = null
        for (i in 0 until bitmapDescriptors.size) {
            bitmapDescriptors[i] = null
        }
    }
}
