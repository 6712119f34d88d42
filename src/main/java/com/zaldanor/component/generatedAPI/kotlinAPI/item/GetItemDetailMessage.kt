/*
 * Describes a GET request for one saved item and parses the answer's item object into an
 * ItemDetail. getParams sends the id, language, country and the flag for signed image addresses;
 * updateWithJson sets item and then _response_at, so item stays unset until an answer parses.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * One of the user's saved items, in a language and country; signatureImageUrl asks for signed image addresses.
 */
data class GetItemDetailMessage(var itemId: Long, var languageCode: LanguageCode, var countryCode: String, var signatureImageUrl: Boolean) : APIBase(), APIDefinition, Serializable {
    /**
     * The item; set by updateWithJson
     */
    lateinit var item: ItemDetail

    companion object {
        val api = "v3/item/get_item_detail"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["item_id"] = itemId
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        // The Boolean goes into the map as is, and requestEquals checks it too, so requests that
        // differ only in this flag count as different.
        params["signature_image_url"] = signatureImageUrl
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is GetItemDetailMessage && itemId == other.itemId && languageCode == other.languageCode && countryCode == other.countryCode && signatureImageUrl == other.signatureImageUrl

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("item") || obj.isNull("item")) {
            throw ParameterCheckFailException("item is missing in api GetItemDetail")
        }
        // ItemDetail throws ParameterCheckFailException without item_id, and through CmsName on
        // any bad species entry; either way item and _response_at stay as before.
        item = ItemDetail(obj.getJSONObject("item"))
        _response_at = Date()
    }
}
