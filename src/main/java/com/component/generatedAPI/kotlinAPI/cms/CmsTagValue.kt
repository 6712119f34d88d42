/*
 * Models one CmsTagValueType, read from the integer "type" field of a JSONObject and written back
 * to a map under the same key. Cloning goes through cloneTo, which copies the base state before
 * the type, and equality and hashing look only at the type.
 */
package com.component.generatedAPI.kotlinAPI.cms

import com.component.generatedAPI.kotlinAPI.enums.CmsTagValueType
import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

data class CmsTagValue (
    private var unused: Int = 0,
): APIModelBase<CmsTagValue>(), Serializable, Cloneable{

    /**
     * Being lateinit, reading it before the JSON constructor or cloneTo assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: CmsTagValueType

    override fun clone(): Any {
        val clone = CmsTagValue()
        this.cloneTo(clone)
        return clone
    }

    override fun cloneTo(o: Any?) {
        val res = o as CmsTagValue
        super.cloneTo(res)
        res.type = cloneField(this.type)
    }

    constructor(obj: JSONObject): this() {
        // An absent key and a JSON null are both rejected with ParameterCheckFailException instead
        // of falling back to a default.
        if (!obj.has("type") || obj.isNull("type")) {
            throw ParameterCheckFailException("type is missing in model CmsTagValue")
        }
        this.type = CmsTagValueType.fromValue(obj.getInt("type"))
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CmsTagValue) {
            return false
        }
        // Equality is based on the type only
        return this.type == other.type
    }

    override fun hashCode(): Int {
        return javaClass.hashCode() * 31 + this.type.hashCode()
    }

    override fun getJsonMap(): Map<String, Any> {
        return getJsonMap(false)
    }

    /**
     * keepNull does not change the output here, because the only entry is never null.
     */
    fun getJsonMap(keepNull: Boolean): Map<String, Any> {
        val res = HashMap<String, Any>()
        res["type"] = this.type.value
        return res
    }

    companion object {
        fun getCmsTagValueJsonArrayMap(array: List<CmsTagValue>?): List<Map<String, Any>> {
            // A null list yields an empty list rather than null.
            return array?.map { it.getJsonMap() } ?: arrayListOf()
        }

        fun getComponentTypes(): Map<String, Class<*>> {
            val res = HashMap<String, Class<*>>()
            return res
        }
    }
}
