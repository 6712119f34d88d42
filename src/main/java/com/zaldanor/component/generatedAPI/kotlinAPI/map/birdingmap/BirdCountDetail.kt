/*
 * Holds one bird-count record with an id, a total count, per-month counts and tags. It is read
 * from a JSONObject with snake_case keys, and getJsonMap writes it back under the same keys. The
 * JSON constructor checks the keys in order and stops at the first missing or null one. The no-arg
 * primary constructor leaves the lateinit fields unset until cloneTo assigns them. equals,
 * hashCode and cloneTo all cover the same four fields.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * [通用数据]离散点的鸟类数量详情
 */
data class BirdCountDetail(private val unused: Int = 0) : APIModelBase<BirdCountDetail>(), Serializable, Cloneable {
    lateinit var uid: String
    var count: Int = 0
    /** 每月的数量 */
    lateinit var monthlyCount: List<Int>
    /** 标签数据 */
    lateinit var tags: List<String>

    companion object {

        // Turns a list of records into a list of their JSON maps in the same order; a null list
        // gives an empty list rather than null.
        fun getBirdCountDetailJsonArrayMap(array: List<BirdCountDetail>?): List<Map<String, Any?>> {
            var value: MutableList<Map<String, Any?>> = mutableListOf<Map<String, Any?>>()
            if (array != null) {
                value = mutableListOf<Map<String, Any?>>()
                array.forEach { model ->
                    value.add(model.getJsonMap())
                }
            }
            return value
        }

        // Maps each list-typed property to its element class, keyed by Kotlin property name rather
        // than JSON key; monthlyCount uses the primitive int class.
        fun getComponentTypes(): Map<String, Class<*>> {
            return mutableMapOf<String, Class<*>>().apply {
                put("monthlyCount", Int::class.javaPrimitiveType!!)
                put("tags", String::class.java)
            }
        }
    }

    /**
     * Every key is required: an absent or JSON-null key throws ParameterCheckFailException naming
     * the Kotlin property, and a present value of the wrong kind throws org.json's JSONException
     * from getInt or getJSONArray.
     */
    constructor(obj: JSONObject) : this() {
        if (!obj.has("uid") || obj.isNull("uid")) {
            throw ParameterCheckFailException("uid is missing in model BirdCountDetail")
        }
        uid = obj.getString("uid")


        if (!obj.has("count") || obj.isNull("count")) {
            throw ParameterCheckFailException("count is missing in model BirdCountDetail")
        }
        count = obj.getInt("count")


        if (!obj.has("monthly_count") || obj.isNull("monthly_count")) {
            throw ParameterCheckFailException("monthlyCount is missing in model BirdCountDetail")
        }
        obj.getJSONArray("monthly_count").let { array ->
            monthlyCount = mutableListOf<Int>()
            // For an empty array the range 0..-1 is empty, so monthlyCount ends as an empty list;
            // for [3, 0, 5] the indices run 0..2 and give the list [3, 0, 5].
            for (i in 0..(array.length() - 1)) {
                (monthlyCount as MutableList<Int>).add(array.getInt(i))
            }
        }


        if (!obj.has("tags") || obj.isNull("tags")) {
            throw ParameterCheckFailException("tags is missing in model BirdCountDetail")
        }
        obj.getJSONArray("tags").let { array ->
            tags = mutableListOf<String>()
            for (i in 0..(array.length() - 1)) {
                (tags as MutableList<String>).add(array.getString(i))
            }
        }


    }

    /**
     * The map refers to the same list objects this instance holds, and its keys match the ones the
     * JSON constructor reads.
     */
    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        uid.let { value["uid"] = uid }
        count.let { value["count"] = count }
        monthlyCount.let { value["monthly_count"] = monthlyCount }
        tags.let { value["tags"] = tags }
        return value
    }


    override fun equals(other: Any?): Boolean {
        if (other !is BirdCountDetail) {
            return false
        }
        if (uid != other.uid)
            return false

        if (count != other.count)
            return false

        if (monthlyCount != other.monthlyCount)
            return false

        if (tags != other.tags)
            return false

        return true
    }

    /**
     * Folds the class hash and the four fields that equals compares, using the factor 31, so equal
     * records give equal hashes; every lateinit field must be assigned before this runs.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = result * 31 +uid.hashCode()
        result = result * 31 +count.hashCode()
        result = result * 31 +monthlyCount.hashCode()
        result = result * 31 +tags.hashCode()
        return result
    }

    override fun clone(): Any {
        val clone = BirdCountDetail()
        this.cloneTo(clone)
        return clone
    }

    /**
     * super.cloneTo runs first; then each list is rebuilt element by element through cloneField,
     * so the clone's lists are new list objects, separate from this record's.
     */
    override fun cloneTo(o: Any) {
        val clone = o as BirdCountDetail
        super.cloneTo(clone)
        clone.uid = this.cloneField(uid)
        clone.count = this.cloneField(count)
        clone.monthlyCount = mutableListOf<Int>().apply {
            this@BirdCountDetail.monthlyCount.forEach {
                this.add(this@BirdCountDetail.cloneField(it))
            }
        }
        clone.tags = mutableListOf<String>().apply {
            this@BirdCountDetail.tags.forEach {
                this.add(this@BirdCountDetail.cloneField(it))
            }
        }
    }

    override fun toString(): String {
        return "BirdCountDetail(unused=$unused)"
    }

    override fun getJsonMap(): Map<String, Any?> = getJsonMap(false)
}
