/*
 * Copies only latitude and longitude from an Android Location into the API Location type; no other
 * field is copied.
 */
package com.zaldanor.android.talralia.splash.extensions

import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location

fun android.location.Location.convertToGlLocation(): com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location {
    return Location().apply {
        latitude = this@convertToGlLocation.latitude
        longitude = this@convertToGlLocation.longitude
    }
}
