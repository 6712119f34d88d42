/*
 * Describes a POST that identifies the app's sample picture in a given language and country and
 * holds the parsed reply. getParams sends only the language value and the country code. After the
 * call, updateWithJson fills itemId, cmsName and sampleImageUrl.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.recognize

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Identifies the app's sample picture, in a language and country.
 */
data class RecognizeSampleMessage(var languageCode: LanguageCode, var countryCode: String) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/recognize/recognize_sample"
    }

    /**
     * Stays 0 when the reply has no item_id, since optLong falls back to 0 rather than throwing.
     */
    var itemId: Long = 0
    lateinit var cmsName: CmsName
    var sampleImageUrl: String? = null

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Compares the two request fields; the parsed reply plays no part.
     */
    override fun requestEquals(other: Any?): Boolean = other is RecognizeSampleMessage && languageCode == other.languageCode && countryCode == other.countryCode

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // Only cms_name is required; item_id and sample_image_url may be missing.
        if (!obj.has("cms_name") || obj.isNull("cms_name")) throw ParameterCheckFailException("cms_name is missing in api RecognizeSample")
        itemId = obj.optLong("item_id")
        cmsName = CmsName(obj.getJSONObject("cms_name"))
        // isNull is true both for a JSON null and for an absent key, so either case leaves
        // sampleImageUrl null.
        sampleImageUrl = if (obj.isNull("sample_image_url")) null else obj.optString("sample_image_url")
        _response_at = Date()
    }
}
