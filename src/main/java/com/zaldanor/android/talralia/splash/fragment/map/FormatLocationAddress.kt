/*
 * Turns a Location into a formatted address string through the fragment's geocoder, handing
 * defaultLocation on to getFormatAddressText.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.extensions.getFormatAddressText
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location

fun formatLocationAddress(fragment: BirdingMapFragment, location: Location, defaultLocation: String) : String {
    return fragment.geocoder.getFormatAddressText(location.latitude, location.longitude, defaultLocation)
}
