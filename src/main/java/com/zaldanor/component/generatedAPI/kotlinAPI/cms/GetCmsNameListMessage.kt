/*
 * Describes a POST request for the species of several uids and parses its answer into CmsName
 * models. getParams sends the uid list with the language and country codes; updateWithJson fills
 * cmsNameList and stamps _response_at only after every element has parsed.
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
 * The species of several uids, in a language and country.
 */
data class GetCmsNameListMessage(var cmsNameIds: MutableList<String>, var languageCode: LanguageCode, var countryCode: String) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/cms/get_cms_name_list"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        // The caller's list itself goes into the map, so changes to cmsNameIds while the map is
        // held show in it.
        params["cms_name_ids"] = cmsNameIds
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
     * List equality is element by element and ordered, so ids [a, b] and [b, a] make different
     * requests.
     */
    override fun requestEquals(other: Any?): Boolean = other is GetCmsNameListMessage && cmsNameIds == other.cmsNameIds && languageCode == other.languageCode && countryCode == other.countryCode

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * The species of the answer, filled only by updateWithJson.
     */
    lateinit var cmsNameList: MutableList<CmsName>

    override fun updateWithJson(obj: JSONObject) {
        // A missing or JSON-null list throws, so cmsNameList is never left unset after a call.
        if (!obj.has("cms_name_list") || obj.isNull("cms_name_list")) {
            throw ParameterCheckFailException("cmsNameList is missing in api GetCmsNameList")
        }
        val array = obj.getJSONArray("cms_name_list")
        // The list is built whole before assignment: one element without uid or name throws and
        // leaves cmsNameList as it was; otherwise the answer's order is kept.
        cmsNameList = MutableList(array.length()) { CmsName(array.getJSONObject(it)) }
        _response_at = Date()
    }
}
