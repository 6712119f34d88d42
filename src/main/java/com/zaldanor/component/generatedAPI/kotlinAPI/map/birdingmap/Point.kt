/*
 * Holds a longitude/latitude pair read from a JSONObject and written back by getJsonMap under the
 * same two keys. equals, hashCode and cloneTo each cover both fields.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * [通用数据]地图上的点
 */
data class Point(private val unused: Int = 0) : APIModelBase<Point>(), Serializable, Cloneable {
    var longitude: Double = 0.0
    var latitude: Double = 0.0

    companion object {

        fun getPointJsonArrayMap(array: List<Point>?): List<Map<String, Any?>> {
            var value: MutableList<Map<String, Any?>> = mutableListOf<Map<String, Any?>>()
            if (array != null) {
                value = mutableListOf<Map<String, Any?>>()
                array.forEach { model ->
                    value.add(model.getJsonMap())
                }
            }
            return value
        }

        /**
         * Point has no list properties, so this map is always empty.
         */
        fun getComponentTypes(): Map<String, Class<*>> {
            return mutableMapOf<String, Class<*>>().apply {
            }
        }
    }

    /**
     * Both keys are required: a missing or null one throws ParameterCheckFailException, and a
     * value that getDouble can't read as a number throws JSONException.
     */
    constructor(obj: JSONObject) : this() {
        if (!obj.has("longitude") || obj.isNull("longitude")) {
            throw ParameterCheckFailException("longitude is missing in model Point")
        }
        longitude = obj.getDouble("longitude")


        if (!obj.has("latitude") || obj.isNull("latitude")) {
            throw ParameterCheckFailException("latitude is missing in model Point")
        }
        latitude = obj.getDouble("latitude")


    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        longitude.let { value["longitude"] = longitude }
        latitude.let { value["latitude"] = latitude }
        return value
    }


    override fun equals(other: Any?): Boolean {
        if (other !is Point) {
            return false
        }
        // Two points are equal only when both coordinates match exactly; no tolerance is applied.
        if (longitude != other.longitude)
            return false

        if (latitude != other.latitude)
            return false

        return true
    }

    /**
     * Combines the class hash with both coordinate hashes using 31, so swapping longitude and
     * latitude normally gives a different hash.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = result * 31 +longitude.hashCode()
        result = result * 31 +latitude.hashCode()
        return result
    }

    override fun clone(): Any {
        val clone = Point()
        this.cloneTo(clone)
        return clone
    }

    /**
     * The cast throws ClassCastException for anything but a Point; super.cloneTo runs before the
     * two coordinates are copied.
     */
    override fun cloneTo(o: Any) {
        val clone = o as Point
        super.cloneTo(clone)
        clone.longitude = this.cloneField(longitude)
        clone.latitude = this.cloneField(latitude)
    }

    override fun toString(): String {
        return "Point(unused=$unused)"
    }

    override fun getJsonMap(): Map<String, Any?> = getJsonMap(false)
}
