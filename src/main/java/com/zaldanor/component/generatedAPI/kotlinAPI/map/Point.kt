package com.zaldanor.component.generatedAPI.kotlinAPI.map

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

/**
 * The defaulted dummy parameter provides Point(), which starts at 0.0, 0.0, so clone() never meets
 * an unset field.
 */
public data class Point(private val unused: Int = 0): APIModelBase<Point>(), Serializable, Cloneable {
    // MARK:MEMBERS
    var longitude: Double = 0.0

    var latitude: Double = 0.0


    // MARK:CONSTRUCTORS
    /**
     * Init from json object.
     * [obj] - source json object
     */
    public constructor(obj: JSONObject): this() {
        require (obj.has("longitude") && !obj.isNull("longitude")) { throw ParameterCheckFailException("longitude is missing in model Point") }
        // getDouble also accepts a numeric string, so "12.5" reads as 12.5. A non-numeric value
        // throws JSONException.
        this.longitude = obj.getDouble("longitude")
        require (obj.has("latitude") && !obj.isNull("latitude")) { throw ParameterCheckFailException("latitude is missing in model Point") }
        this.latitude = obj.getDouble("latitude")
    }
    
    // MARK:EQUALS
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is Point -> false
            // Coordinates must match exactly, so two points a tiny distance apart are unequal.
            this.longitude!= other.longitude -> false
            this.latitude!= other.latitude -> false
            else -> true
        }
    }
    
    // MARK:HASHCODE
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        return result
    }
    
    // MARK:JSONMAP
    override fun getJsonMap(): MutableMap<String, Any> = this.getJsonMap(false)
    
    /**
     * Get value map of the object.
     * [keepNull] - not used; all fields are always put.
     * Return map.
     */
    fun getJsonMap(keepNull: Boolean): MutableMap<String, Any> = HashMap<String, Any>().apply {
        // These keys match the ones the constructor reads, so Point(JSONObject(getJsonMap()))
        // gives an equal point.
        put("longitude", longitude)
        put("latitude", latitude)
    }
    
    // MARK:COMPONENT TYPES
    public companion object {
        /**
         * Get property component types.
         * Return field name -> type map.
         */
        fun getComponentTypes(): Map<String, Class<*>> = HashMap<String, Class<*>>().apply {
        }
        
        /**
         * Get json map array from array of models objects.
         * [array] - array of input models.
         * Return array of json map
         */
        fun getPointJsonArrayMap(array:  MutableList<Point>?): MutableList<Map<String, Any>> = (if (array==null) {
            // A null list gives an empty list, never null.
            mutableListOf()
        } else {
            mutableListOf<Map<String, Any>>().apply {
                array.forEach { this.add(it.getJsonMap()) }
             }
        })
    }
    
    // MARK:CLONE
    public override fun clone(): Any {
        return Point().apply { cloneTo(this) }
    }
    
    /**
     * Clone all fields
     * [o] - target object to clone to
     */
    override fun cloneTo(o: Any) {
        super.cloneTo(o)
        (o as Point).apply {
            this.longitude = this@Point.cloneField(this@Point.longitude)
            this.latitude = this@Point.cloneField(this@Point.latitude)
        }
    }
}
