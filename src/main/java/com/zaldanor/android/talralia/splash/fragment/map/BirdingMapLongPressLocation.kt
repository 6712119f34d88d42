/*
 * Fills the birding map's long-press location card. Each of its two text views first shows the
 * caller's default text, then takes a result computed on the Default dispatcher.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.extensions.getFormatAddressText
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 长按地图地址
 */
private fun BirdingMapFragment.formatLongPressAddress(latLng: LatLng, defaultLocation: String?): String {
    return geocoder.getFormatAddressText(
        latLng.latitude,
        latLng.longitude,
        defaultLocation!!,
    )
}

/**
 * Call this from a coroutine on the main thread, because views are written before and after each
 * withContext switch. The address lookup starts only after the main-name lookup has returned.
 */
internal suspend fun BirdingMapFragment.setLongPressLocation(latLng: LatLng, defaultLocation: String?) {
    binding.tvLongPressLocationMainName.text = defaultLocation
    binding.tvLongPressLocationMainName.text = withContext((Dispatchers.Default)) {
        latLngAddress(this@setLongPressLocation, latLng, defaultLocation!!)
    }
    binding.tvLongPressLocationAddress.text = defaultLocation
    binding.tvLongPressLocationAddress.text = withContext((Dispatchers.Default)) {
        formatLongPressAddress(latLng, defaultLocation)
    }
}
