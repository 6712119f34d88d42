/*
 * Holds one CMS item summary made of four required strings and an optional list of key/value
 * fields. The JSONObject constructor builds it, rejecting a missing or null required key, and
 * getJsonMap writes it back under the same keys; the companion maps a whole list the same way.
 * equals and hashCode use only the four required strings. clone copies those strings through
 * cloneField while sharing the fields list.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * The defaulted parameter lets SimpleCmsItem() be called with no arguments, as the JSONObject
 * constructor and clone do before they set the lateinit fields.
 */
data class SimpleCmsItem(private var unused: Int = 0) : APIModelBase<SimpleCmsItem>(), Serializable, Cloneable {
    /**
     * Unique cms item id
     */
    lateinit var uid: String

    /**
     * Main image URL
     */
    lateinit var mainImageUrl: String

    /**
     * Common name
     */
    lateinit var commonName: String

    /**
     * latin name
     */
    lateinit var latinName: String

    /**
     * The item's named values (such as "Feed:FoodType"), as key/value entries; null when the
     * answer has none.
     */
    var fields: List<Map.Entry<String, String>>? = null

    companion object {
        /**
         * Each item is written with getJsonMap(), so an item whose fields is null has no "fields"
         * key; a null list gives an empty list.
         */
        fun getSimpleCmsItemJsonArrayMap(array: List<SimpleCmsItem>?): List<Map<String, Any?>> {
            val result: MutableList<Map<String, Any?>> = mutableListOf()
            array?.let {
                for (model in it) {
                    result.add(model.getJsonMap())
                }
            }
            return result

        }

        /**
         * Always returns an empty map.
         */
        fun getComponentTypes(): Map<String, Class<*>> {
            return mutableMapOf()
        }
    }

    /**
     * Checks the keys in the order uid, main_image_url, common_name, latin_name, so the first
     * missing one is the one reported.
     */
    constructor(obj: JSONObject) : this() {
        uid = if (obj.has("uid") && !obj.isNull("uid")) {
            obj.getString("uid")
        } else {
            throw ParameterCheckFailException("uid is missing in model SimpleCmsItem")
        }
        mainImageUrl = if (obj.has("main_image_url") && !obj.isNull("main_image_url")) {
            obj.getString("main_image_url")
        } else {
            throw ParameterCheckFailException("mainImageUrl is missing in model SimpleCmsItem")
        }
        commonName = if (obj.has("common_name") && !obj.isNull("common_name")) {
            obj.getString("common_name")
        } else {
            throw ParameterCheckFailException("commonName is missing in model SimpleCmsItem")
        }
        latinName = if (obj.has("latin_name") && !obj.isNull("latin_name")) {
            obj.getString("latin_name")
        } else {
            throw ParameterCheckFailException("latinName is missing in model SimpleCmsItem")
        }
        // optJSONArray gives null when the key is absent or is not an array, which leaves fields
        // null. Each element must be an object holding both "key" and "value", such as
        // {"key":"Feed:FoodType","value":"seeds"}, or getJSONObject or getString throws
        // JSONException.
        fields = obj.optJSONArray("fields")?.let { arr ->
            List(arr.length()) { arr.getJSONObject(it).let { f -> java.util.AbstractMap.SimpleEntry(f.getString("key"), f.getString("value")) } }
        }
    }

    /**
     * The keys match the ones the JSONObject constructor reads, so the map can be parsed back. All
     * four fields are non-null, so their keys are always written; "fields" is written when set or
     * when keepNull is true.
     */
    fun getJsonMap(keepNull: Boolean): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map.put("uid", uid)
        map.put("main_image_url", mainImageUrl)
        map.put("common_name", commonName)
        map.put("latin_name", latinName)
        if (fields != null || keepNull) {
            map.put("fields", fields?.map { mapOf("key" to it.key, "value" to it.value) })
        }
        return map
    }

    override fun getJsonMap(): Map<String, Any?> {
        return getJsonMap(false)
    }

    /**
     * fields is not compared, so two items that differ only in fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SimpleCmsItem) return false
        if (uid != other.uid) return false
        if (mainImageUrl != other.mainImageUrl) return false
        if (commonName != other.commonName) return false
        if (latinName != other.latinName) return false
        return true
    }


    /**
     * Uses the same four strings as equals, so equal items always get the same hash.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + mainImageUrl.hashCode()
        result = 31 * result + commonName.hashCode()
        result = 31 * result + latinName.hashCode()
        return result
    }

    public override fun clone(): Any {
        val modelClone = SimpleCmsItem()
        this.cloneTo(modelClone)
        return modelClone
    }


    /**
     * other.fields gets the same list reference, so the clone and the source share one list.
     */
    protected override fun cloneTo(o: Any?) {
        val other = o as SimpleCmsItem
        super.cloneTo(other)
        other.uid = cloneField(uid)
        other.mainImageUrl = cloneField(mainImageUrl)
        other.commonName = cloneField(commonName)
        other.latinName = cloneField(latinName)
        other.fields = fields
    }
}
