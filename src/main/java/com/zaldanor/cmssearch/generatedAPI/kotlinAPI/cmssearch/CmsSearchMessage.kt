/*
 * A GET to v3/cmssearch/search that carries the keyword, the country code and the values of
 * languageCode and entranceType; updateWithJson fills indexModels from the answer. requestEquals
 * compares only the four inputs, so two messages for the same search are equal whatever results
 * they hold.
 */
package com.zaldanor.cmssearch.generatedAPI.kotlinAPI.cmssearch

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.cmssearch.generatedAPI.kotlinAPI.enums.EntranceType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The species whose names match a keyword, in a language and country.
 */
data class CmsSearchMessage(var keyword: String, var languageCode: LanguageCode, var countryCode: String, var entranceType: EntranceType) : APIBase(), APIDefinition, Serializable {
    /**
     * The matches, best first; set by updateWithJson
     */
    var indexModels: List<IndexModel> = emptyList()

    companion object {
        val api = "v3/cmssearch/search"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["keyword"] = keyword
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        params["entrance_type"] = entranceType.value
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is CmsSearchMessage && keyword == other.keyword && languageCode == other.languageCode && countryCode == other.countryCode && entranceType == other.entranceType

    /**
     * The message expects JSON only, so a binary answer is rejected with
     * ParameterCheckFailException.
     */
    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * index_models must be present and not null, and each element must parse as an IndexModel. One
     * element without a uid throws and leaves indexModels and _response_at as they were.
     */
    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("index_models") || obj.isNull("index_models")) {
            throw ParameterCheckFailException("index_models is missing in api CmsSearch")
        }
        val array = obj.getJSONArray("index_models")
        indexModels = (0 until array.length()).map { IndexModel(array.getJSONObject(it)) }
        _response_at = Date()
    }
}
