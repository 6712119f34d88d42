/*
 * Reverse-geocodes a coordinate into one display string, asking for a single result. It returns
 * defaultName when the Geocoder is null, finds nothing, or throws.
 */
package com.zaldanor.android.talralia.splash.extensions

import android.location.Geocoder
import com.zaldanor.utils.stability.LogUtils

fun Geocoder?.getMostLocalAddressName(latitude:Double, longitude:Double, defaultName:String):String{
    try {
        return this?.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let {
            // Picks the finest non-empty level: street first, then sub-locality, then locality.
            if (!it.thoroughfare.isNullOrEmpty()) {
                it.thoroughfare
            } else if (!it.subLocality.isNullOrEmpty()) {
                it.subLocality
            } else if (!it.locality.isNullOrEmpty()) {
                it.locality
            } else {
                defaultName
            }
        } ?: defaultName
    }catch (e:Throwable){
        LogUtils.e(e)
        return defaultName
    }
}

fun Geocoder?.getFormatAddressText(latitude:Double, longitude:Double, defaultName:String):String{
    try {
        // A null or empty formatted text, including null from a failed format, also gives
        // defaultName.
        return this?.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getFormatAddressText().takeIf {
            !it.isNullOrEmpty()
        } ?: defaultName
    }catch (e:Throwable){
        LogUtils.e(e)
        return defaultName
    }
}
