/*
 * Describes the POST call to "v3/config/get_abtesting_variables", which needs no auth and no
 * forced HTTPS. getParams builds the request from userId and tags. updateWithJson turns the reply
 * into abtestingVariableConfigs and stamps _response_at. requestEquals compares only the request
 * fields, while equals and hashCode also read the lateinit list, so they throw until a parse has
 * succeeded.
 */
package com.talnelin.generatedAPI.kotlinAPI.config

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException

import java.io.File
import java.io.Serializable
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

data class GetAbtestingVariablesMessage(
    protected var userId: String?,
    protected var tags: Map<String, Any>
): APIBase(), APIDefinition, Serializable {
    /**
     * Set only by updateWithJson; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var abtestingVariableConfigs: MutableList<AbtestingVariableConfig>

    override fun getParams(): Map<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        // A null userId leaves the key out entirely instead of sending a null value.
        userId?.let {
            params["userId"] = it
        }
        params["tags"] = tags
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun updateWithJson(obj: JSONObject) {
        // Throwing here happens before reassignment, so a list from an earlier parse is kept.
        if (!obj.has("abtestingVariableConfigs"))
            throw ParameterCheckFailException("abtestingVariableConfigs is missing in api GetAbtestingVariables")
        obj.getJSONArray("abtestingVariableConfigs").let {
            // A fresh list on each call keeps repeated responses from piling up.
            abtestingVariableConfigs = ArrayList()
            for (i in 0 until it.length()) {
                var item = it.get(i)
                // an empty array stands in for an empty object
                if (item is JSONArray && item.length() == 0) item = JSONObject()
                // Any element that is neither an object nor an empty array fails this cast with
                // ClassCastException.
                abtestingVariableConfigs.add(AbtestingVariableConfig(item as JSONObject))
            }
        }
        // Stamped only after every element has parsed.
        _response_at = Date()
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is GetAbtestingVariablesMessage) {
            // Each pair of runs returns false as soon as a field differs, so differing userIds
            // return before the lateinit list is read; only equal userId and tags reach it.
            return false.run { userId != other.userId }.run { if (this) return false else false }
                .run { tags != other.tags }.run { if (this) return false else false }
                .run { abtestingVariableConfigs != other.abtestingVariableConfigs }.run { if (this) return false else false }
                .run { true }
        } else return false
    }

    override fun binaryResponse(): Boolean {
        return false
    }

    override fun api(): String {
        return GetAbtestingVariablesMessage.api
    }

    override fun methods(): Array<String> {
        return arrayOf("post")
    }

    override fun mustAuth(): Boolean {
        return false
    }

    override fun needAuth(): Boolean {
        return false
    }

    override fun forceHttps(): Boolean {
        return false
    }

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * Leaves out the response list, so it works before any response arrives.
     */
    override fun requestEquals(other: Any?): Boolean {
        return if (other == null) {
            false
        } else {
            if (other !is GetAbtestingVariablesMessage) {
                return false
            } else {
                false.run { userId != other.userId }.run { if (this) return false else false }
                    .run { tags != other.tags }.run { if (this) return false else false }
                    .run { true }
            }
        }
    }

    override fun hashCode(): Int {
        // Seeding with the class hash and folding fields by 31 keeps equal instances hashing
        // alike.
        var result = javaClass.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + tags.hashCode()
        result = 31 * result + abtestingVariableConfigs.hashCode()
        return result
    }

    companion object {
        val api: String
            get() = "v3/config/get_abtesting_variables"
    }
}
