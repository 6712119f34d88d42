/*
 * Holds one map point with its location, a total bird count and a list of per-bird details, read
 * from a JSONObject and written back as nested maps. The JSON constructor builds a Point and one
 * BirdCountDetail per array entry, so a missing key further down also throws
 * ParameterCheckFailException from those constructors. getJsonMap mirrors that nesting through
 * Point.getJsonMap and BirdCountDetail.getBirdCountDetailJsonArrayMap. cloneTo passes the location
 * and each detail through cloneField.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/** [通用数据]离散点的鸟类信息，包含离散点的位置信息，及位置上鸟类的数据 */
data class BirdViewPoint(private val unused: Int = 0) : APIModelBase<BirdViewPoint>(), Serializable, Cloneable {
    lateinit var location: Point
    var birdTotalCount: Int = 0
    /** 离散点上的鸟类数据  */
    lateinit var birdCountDetails: List<BirdCountDetail>

    companion object {

        fun getBirdViewPointJsonArrayMap(array: List<BirdViewPoint>?): List<Map<String, Any?>> {
            var value: MutableList<Map<String, Any?>> = mutableListOf<Map<String, Any?>>()
            if (array != null) {
                value = mutableListOf<Map<String, Any?>>()
                array.forEach { model ->
                    value.add(model.getJsonMap())
                }
            }
            return value
        }

        // Only birdCountDetails is a list property here, so the map has one entry, pointing at
        // BirdCountDetail.
        fun getComponentTypes(): Map<String, Class<*>> {
            return mutableMapOf<String, Class<*>>().apply {
                put("birdCountDetails", BirdCountDetail::class.java)
            }
        }
    }

    constructor(obj: JSONObject) : this() {
        if (!obj.has("location") || obj.isNull("location")) {
            throw ParameterCheckFailException("location is missing in model BirdViewPoint")
        }
        // 空数组按空对象处理
        var locationJson = obj.get("location")
        // An empty JSON array becomes an empty JSONObject, which Point then rejects because
        // longitude is missing; any other non-object value fails the cast below with
        // ClassCastException.
        if (locationJson is JSONArray) {
            if (locationJson.length() == 0) {
                locationJson = JSONObject()
            }
        }
        location = Point((locationJson as JSONObject))


        if (!obj.has("bird_total_count") || obj.isNull("bird_total_count")) {
            throw ParameterCheckFailException("birdTotalCount is missing in model BirdViewPoint")
        }
        birdTotalCount = obj.getInt("bird_total_count")


        if (!obj.has("bird_count_details") || obj.isNull("bird_count_details")) {
            throw ParameterCheckFailException("birdCountDetails is missing in model BirdViewPoint")
        }
        obj.getJSONArray("bird_count_details").let { array ->
            birdCountDetails = mutableListOf<BirdCountDetail>()
            // Each entry goes through the same empty-array rule as location, so [[]] throws from
            // BirdCountDetail's uid check, while an empty outer array leaves birdCountDetails
            // empty.
            for (i in 0..(array.length() - 1)) {
                var detailJson = array.get(i)
                if (detailJson is JSONArray) {
                    if (detailJson.length() == 0) {
                        detailJson = JSONObject()
                    }
                }
                (birdCountDetails as MutableList<BirdCountDetail>).add(BirdCountDetail((detailJson as JSONObject)))
            }
        }


    }

    /**
     * location and each detail are written as their own getJsonMap results, giving nested maps
     * keyed the way the JSON constructor reads them.
     */
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        location.let { value["location"] = location.getJsonMap() }
        birdTotalCount.let { value["bird_total_count"] = birdTotalCount }
        birdCountDetails.let { value["bird_count_details"] = BirdCountDetail.getBirdCountDetailJsonArrayMap( this@BirdViewPoint.birdCountDetails) }
        return value
    }


    /**
     * Compares location through Point.equals and the detail lists element by element through
     * BirdCountDetail.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BirdViewPoint) {
            return false
        }
        if (location != other.location)
            return false

        if (birdTotalCount != other.birdTotalCount)
            return false

        if (birdCountDetails != other.birdCountDetails)
            return false

        return true
    }

    /**
     * Mixes in location and the detail list through their own hashCode methods, so it agrees with
     * equals.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = result * 31 +location.hashCode()
        result = result * 31 +birdTotalCount.hashCode()
        result = result * 31 +birdCountDetails.hashCode()
        return result
    }

    override fun clone(): Any {
        val clone = BirdViewPoint()
        this.cloneTo(clone)
        return clone
    }

    /**
     * The new detail list holds whatever cloneField returns for each entry, in the original order.
     */
    override fun cloneTo(o: Any) {
        val clone = o as BirdViewPoint
        super.cloneTo(clone)
        clone.location = this.cloneField(location)
        clone.birdTotalCount = this.cloneField(birdTotalCount)
        clone.birdCountDetails = mutableListOf<BirdCountDetail>().apply {
            this@BirdViewPoint.birdCountDetails.forEach {
                this.add(this@BirdViewPoint.cloneField(it))
            }
        }
    }

    override fun toString(): String {
        return "BirdViewPoint(unused=$unused)"
    }

    override fun getJsonMap(): Map<String, Any?> = getJsonMap(false)
}
