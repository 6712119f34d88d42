/*
 * Holds one map point with a bird tally: a location, a total count and a list of detail entries.
 * The JSON constructor checks each key in turn and throws ParameterCheckFailException at the first
 * one that is missing or null, so no partly filled object comes out of it. getJsonMap writes the
 * same keys back as nested maps. clone makes an empty instance with the no-arg constructor and
 * then fills it through cloneTo.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

/**
 * The unused parameter only gives the data class its required primary-constructor property, so the
 * generated toString and componentN functions see just that value and none of the fields below.
 */
public data class BirdViewPoint(private val unused: Int = 0): APIModelBase<BirdViewPoint>(), Serializable, Cloneable {
    // MARK:MEMBERS
    lateinit var location: Point

    var birdTotalCount: Int = 0

    lateinit var birdCountDetails: MutableList<BirdCountDetail>


    // MARK:CONSTRUCTORS
    /**
     * Init from json object.
     * [obj] - source json object
     */
    public constructor(obj: JSONObject): this() {
        require (obj.has("location") && !obj.isNull("location")) { throw ParameterCheckFailException("location is missing in model BirdViewPoint") }
        var location_obj = obj.get("location")
        // An empty JSON array is treated as an empty object; for example "location": [] becomes
        // {}, and Point's constructor then throws because longitude is absent.
        if (location_obj is JSONArray && location_obj.length() == 0) {location_obj = JSONObject()}
        this.location = Point(location_obj as JSONObject)
        require (obj.has("bird_total_count") && !obj.isNull("bird_total_count")) { throw ParameterCheckFailException("birdTotalCount is missing in model BirdViewPoint") }
        this.birdTotalCount = obj.getInt("bird_total_count")
        
        require (obj.has("bird_count_details") && !obj.isNull("bird_count_details")) { throw ParameterCheckFailException("birdCountDetails is missing in model BirdViewPoint") }
        // getJSONArray throws JSONException if the value is present but is not an array.
        val bird_count_details_obj = obj.getJSONArray("bird_count_details")
        this.birdCountDetails = mutableListOf()
        (0 .. bird_count_details_obj.length() - 1).forEach {
            var bird_count_details_item_obj = bird_count_details_obj.get(it)
            // Each item follows the same empty-array rule; any other item that is not an object
            // fails the cast below with ClassCastException.
            if (bird_count_details_item_obj is JSONArray && bird_count_details_item_obj.length() == 0) {bird_count_details_item_obj = JSONObject()}
            this.birdCountDetails.add(BirdCountDetail(bird_count_details_item_obj as JSONObject))
        }
    }
    
    // MARK:EQUALS
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is BirdViewPoint -> false
            this.location!= other.location -> false
            this.birdTotalCount!= other.birdTotalCount -> false
            this.birdCountDetails!= other.birdCountDetails -> false
            else -> true
        }
    }
    
    // MARK:HASHCODE
    override fun hashCode(): Int {
        // The hash starts from the class hash and then folds in, with a factor of 31, the same
        // three fields that equals compares, so equal objects get equal hashes.
        var result = javaClass.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + birdTotalCount.hashCode()
        result = 31 * result + birdCountDetails.hashCode()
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
        put("location", location.getJsonMap())
        put("bird_total_count", birdTotalCount)
        put("bird_count_details", BirdCountDetail.getBirdCountDetailJsonArrayMap(birdCountDetails))
    }
    
    // MARK:COMPONENT TYPES
    public companion object {
        /**
         * Get property component types.
         * Return field name -> type map.
         */
        fun getComponentTypes(): Map<String, Class<*>> = HashMap<String, Class<*>>().apply {
            put("birdCountDetails", BirdCountDetail::class.java)
            
        }
        
        /**
         * Get json map array from array of models objects.
         * [array] - array of input models.
         * Return array of json map
         */
        fun getBirdViewPointJsonArrayMap(array:  MutableList<BirdViewPoint>?): MutableList<Map<String, Any>> = (if (array==null) {
            mutableListOf()
        } else {
            mutableListOf<Map<String, Any>>().apply {
                array.forEach { this.add(it.getJsonMap()) }
             }
        })
    }
    
    // MARK:CLONE
    public override fun clone(): Any {
        return BirdViewPoint().apply { cloneTo(this) }
    }
    
    /**
     * Clone all fields
     * [o] - target object to clone to
     */
    override fun cloneTo(o: Any) {
        super.cloneTo(o)
        (o as BirdViewPoint).apply {
            this.location = this@BirdViewPoint.cloneField(this@BirdViewPoint.location)
            this.birdTotalCount = this@BirdViewPoint.cloneField(this@BirdViewPoint.birdTotalCount)
            // A new list is built, so adding or removing items on the clone leaves the source's
            // list untouched; each element is whatever cloneField returns for it.
            this.birdCountDetails = mutableListOf<BirdCountDetail>().also {
                this@BirdViewPoint.birdCountDetails.forEach { item -> it.add(this@BirdViewPoint.cloneField(item)) }
            }
        }
    }
}
