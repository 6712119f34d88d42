/*
 * Describes a GET request for content articles and parses its answer: getParams supplies the query
 * values, and updateWithJson turns the articles array into CmsArticle models and stamps
 * _response_at. articles is set only by updateWithJson, so reading it before that throws
 * UninitializedPropertyAccessException.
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
 * The server's content articles in a language; [name] asks for the articles of one name only,
 * null for all.
 */
data class GetCmsArticlesMessage(var name: String?, var languageCode: LanguageCode) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/cms/get_cms_articles"
    }

    lateinit var articles: MutableList<CmsArticle>

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        // When name is null it is left out, so the request carries only language_code; for example
        // a null name with English gives {language_code=en}.
        name?.let { map["name"] = it }
        map["language_code"] = languageCode.getValue()
        return map
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Compares only the request inputs, not articles, so two messages asking the same thing match
     * whatever answers they hold.
     */
    override fun requestEquals(other: Any?): Boolean =
        other is GetCmsArticlesMessage && name == other.name && languageCode == other.languageCode

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("articles") || obj.isNull("articles")) throw ParameterCheckFailException("articles is missing in api GetCmsArticles")
        val arr = obj.getJSONArray("articles")
        // articles is replaced before the elements are parsed, so a CmsArticle that throws midway
        // leaves it holding only the articles before the failing one, and _response_at is not
        // updated.
        articles = ArrayList()
        for (i in 0 until arr.length()) articles.add(CmsArticle(arr.getJSONObject(i)))
        _response_at = Date()
    }
}
