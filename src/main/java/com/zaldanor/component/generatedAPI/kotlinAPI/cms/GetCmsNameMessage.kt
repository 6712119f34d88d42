/*
 * Describes a GET request for one species by uid and parses the answer's cms_name object into a
 * CmsName, stamping _response_at after the parse. Until updateWithJson succeeds, reading cmsName
 * throws UninitializedPropertyAccessException.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * One species of the catalogue, by its uid, in a language and country.
 */
data class GetCmsNameMessage(var cmsNameId: String, var languageCode: LanguageCode, var countryCode: String) : APIBase(), APIDefinition, Serializable {
    /**
     * The species; set by updateWithJson
     */
    lateinit var cmsName: CmsName

    companion object {
        val api = "v3/cms/get_cms_name"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    /**
     * All three values are sent every time; languageCode goes as its code string, such as zh-Hant.
     */
    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["cms_name_id"] = cmsNameId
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
     * Matches on the three request inputs only; cmsName plays no part.
     */
    override fun requestEquals(other: Any?): Boolean = other is GetCmsNameMessage && cmsNameId == other.cmsNameId && languageCode == other.languageCode && countryCode == other.countryCode

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("cms_name") || obj.isNull("cms_name")) {
            throw ParameterCheckFailException("cms_name is missing in api GetCmsName")
        }
        // CmsName throws ParameterCheckFailException when uid or name is missing, and then neither
        // cmsName nor _response_at changes.
        cmsName = CmsName(obj.getJSONObject("cms_name"))
        _response_at = Date()
    }
}
