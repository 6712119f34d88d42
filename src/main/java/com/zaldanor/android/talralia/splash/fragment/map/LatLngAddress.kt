/*
 * Looks up the most local address name for a map LatLng through the fragment's geocoder, passing
 * defaultLocation to getMostLocalAddressName and returning a nullable String.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.extensions.getMostLocalAddressName
import com.google.android.gms.maps.model.LatLng

fun latLngAddress(fragment: BirdingMapFragment, latLng: LatLng, defaultLocation: String): String? {
    //将经纬度信息转为可读的地址信息
    return fragment.geocoder.getMostLocalAddressName(latLng.latitude, latLng.longitude, defaultLocation)
}
