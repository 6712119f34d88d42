/*
 * Describes one GET call to the annual-cycle article list endpoint. getParams sends the chosen
 * language as its integer code, and updateWithJson later fills articleList from the JSON answer
 * and stamps _response_at. The call is flagged as needing and requiring auth and as forcing HTTPS,
 * and it sends no files and expects no binary answer. requestEquals compares only the request
 * side, while equals and hashCode also use the parsed articles.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.article

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

data class GetAnnualCycleArticleListMessage(

    var languageCode: LanguageCode

) : APIBase(), APIDefinition,Serializable {
    /**
     * Set only by updateWithJson; reading it earlier, as equals and hashCode do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var articleList: MutableList<Article>

    override fun api(): String {
        return Companion.api
    }

    override fun methods(): Array<String> {
        return arrayOf("get")
    }

    override fun updateWithJson(obj: JSONObject) {
        // A missing or null article_list throws, leaving articleList and _response_at as they
        // were.
        if (obj.has("article_list") && !obj.isNull("article_list")) {
            val tempList = obj.getJSONArray("article_list")
            articleList = mutableListOf()

            // For a zero-length array the range is 0..-1, which is empty, so articleList ends up
            // as an empty list.
            for (index in 0..(tempList.length() - 1)) {
                // an empty JSON array stands for an empty object
                var subObject = tempList[index]
                if (subObject is JSONArray && subObject.length() == 0) {
                    subObject = JSONObject()
                }
                // Any element that is neither an object nor an empty array fails this cast with
                // ClassCastException.
                articleList.add(Article(subObject as JSONObject))
            }
        } else {
            throw ParameterCheckFailException("article_list is missing in api GetAnnualCycleArticleList")
        }
        // Stamped only after every article has been parsed.
        _response_at = Date()
    }

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun getParams(): Map<String, Any?> {
        val mutableMap = mutableMapOf<String, Any?>()
        mutableMap["language_code"] = languageCode.value
        return mutableMap
    }

    override fun getFiles(): Map<String, File> {
        return mutableMapOf<String, File>()
    }

    override fun binaryResponse(): Boolean {
        return false
    }


    /**
     * Ignores articleList, so two messages asking for the same language match before or after a
     * response arrives.
     */
    override fun requestEquals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is GetAnnualCycleArticleListMessage) return false
        return languageCode == other.languageCode

    }

    override fun equals(other: Any?): Boolean {
        if (other !is GetAnnualCycleArticleListMessage) return false
        if (languageCode != other.languageCode) return false
        if (articleList != other.articleList) return false
        return true
    }

    override fun forceHttps(): Boolean {
        return true
    }


    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + languageCode.hashCode()
        result = 31 * result + articleList.hashCode()
        return result
    }

    override fun needAuth(): Boolean {
        return true
    }

    override fun mustAuth(): Boolean {
        return true
    }

    companion object {
        val api = "v3/article/article/get_annual_cycle_article_list"
    }
}
