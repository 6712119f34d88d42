/*
 * Holds a latitude and longitude pair and turns it into the nested map that RecognizeMessage sends
 * as shoot_location or upload_location.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.recognize

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable

/**
 * A point on the earth, in degrees.
 */
data class Location(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : APIModelBase<Location>(), Serializable {
    /**
     * Both keys are always written; keepNull changes nothing here.
     */
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["latitude"] = latitude
        value["longitude"] = longitude
        return value
    }
}
