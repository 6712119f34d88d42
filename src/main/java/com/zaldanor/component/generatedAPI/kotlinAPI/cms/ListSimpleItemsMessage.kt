/*
 * Describes a GET request for the simple items of one content type and parses the answer's items
 * array into SimpleCmsItem models. updateWithJson is the only writer of items and stamps
 * _response_at after the list is complete; a missing or null items key throws instead.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * The species of one content type (such as "bird_feeding"), in a language and country.
 */
data class ListSimpleItemsMessage(var languageCode: LanguageCode, var countryCode: String, var contentType: String) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/cms/list_simple_items"
    }

    /**
     * The species of the content type; set by updateWithJson.
     */
    lateinit var items: List<SimpleCmsItem>

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        params["content_type"] = contentType
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Compares the three request inputs only.
     */
    override fun requestEquals(other: Any?): Boolean = other is ListSimpleItemsMessage && languageCode == other.languageCode && countryCode == other.countryCode && contentType == other.contentType

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (obj.has("items") && !obj.isNull("items")) {
            val tempList = obj.getJSONArray("items")
            val list = mutableListOf<SimpleCmsItem>()
            // For an empty array the range is 0..-1, which runs no steps, so items becomes an
            // empty list.
            for (index in 0..(tempList.length() - 1)) {
                // an empty JSON array stands for an empty object
                var subObject = tempList[index]
                // Only an empty array is swapped for an empty object; any other element that is
                // not a JSONObject fails the cast below with ClassCastException.
                if (subObject is JSONArray && subObject.length() == 0) {
                    subObject = JSONObject()
                }
                list.add(SimpleCmsItem(subObject as JSONObject))
            }
            // items is assigned only after all elements have parsed, so a failing element leaves
            // it unchanged.
            items = list
        } else {
            throw ParameterCheckFailException("items is missing in api ListSimpleItems")
        }
        _response_at = Date()
    }
}
