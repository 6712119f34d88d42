/*
 * Describes a GET request for the signed-in user's saved items and holds the parsed reply.
 * getParams turns the two flags into query values. After the call, updateWithJson fills items from
 * the reply's array, one SimpleItem per element. requestEquals looks only at the two flags, never
 * at items.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The signed-in user's saved items, oldest first. With signatureImageUrl the items carry signed
 * links to their pictures.
 */
data class ListMyCollectionsMessage(
    var includeGroupItems: Boolean?,
    var signatureImageUrl: Boolean
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/item/list_my_collections"
    }

    /**
     * Empty until updateWithJson succeeds; each successful parse replaces the whole list rather
     * than appending to it.
     */
    var items: MutableList<SimpleItem> = mutableListOf()

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        // A null includeGroupItems leaves the key out entirely, while signatureImageUrl is always
        // sent, as true or false.
        includeGroupItems?.let { params["include_group_items"] = it }
        params["signature_image_url"] = signatureImageUrl
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean =
        other is ListMyCollectionsMessage && includeGroupItems == other.includeGroupItems &&
            signatureImageUrl == other.signatureImageUrl

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("items") || obj.isNull("items")) throw ParameterCheckFailException("items is missing in api ListMyCollections")
        val array = obj.getJSONArray("items")
        // The new list is built in full before it is assigned, so if any element lacks item_id the
        // SimpleItem constructor throws and the previous items stay. An empty array yields an
        // empty list.
        items = MutableList(array.length()) { SimpleItem(array.getJSONObject(it)) }
        _response_at = Date()
    }
}
