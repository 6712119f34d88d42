/*
 * Describes a request that sends a language code to the article-list endpoint and fills itself
 * with the parsed articles from the JSON reply. getParams and requestEquals use only languageCode,
 * so they work before any reply. updateWithJson must run before equals or hashCode, because both
 * read the lateinit articleList.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.article

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.Date

data class GetArticleListMessage 
 (var languageCode: LanguageCode): APIBase(), APIDefinition, Serializable {
   companion object {
    val api: String get() = "v3/article/article/get_article_list"

  }
// Assigned only in updateWithJson, so reading it before a reply is parsed throws
// UninitializedPropertyAccessException.
lateinit var articleList: MutableList<Article>

  
  override fun api(): String = Companion.api
  
  override fun binaryResponse(): Boolean = false

  override fun equals(other: Any?): Boolean {
        if (other == null || other !is GetArticleListMessage) {
            return false
        }

    // Compares by reference, not by equals.
    if (languageCode !== other.languageCode) return false

    if (articleList != other.articleList) return false
    
    return true
  }

  override fun forceHttps(): Boolean = true
  
  override fun getFiles(): Map<String, File> {
    return HashMap()
  }
  
  override fun getParams(): Map<String, Any> {
    val map: MutableMap<String, Any> = HashMap()
    map["language_code"] = languageCode.getValue()
    return map
  }

  override fun hashCode(): Int {
    // Mixing in the class hash means another type with the same fields still hashes differently.
    var result = javaClass.hashCode()
result = 31 * result + languageCode.hashCode()
result = 31 * result + articleList.hashCode()
    return result
  }
  
  override fun methods(): Array<String> {
    return arrayOf("get")
  }
  
  override fun mustAuth(): Boolean = true
  
  override fun needAuth(): Boolean = true
  
  override fun requestEquals(other: Any?): Boolean {
    if (other == null || other !is GetArticleListMessage) {
        return false
    }
    // Compares only the request input and ignores articleList.
    return languageCode === other.languageCode
  }
  
  @Throws(ParameterCheckFailException::class)
  override fun updateWithBinary(response: ByteArray) {
    throw ParameterCheckFailException("this message does not have binary response")
  }
  
  @Throws(JSONException::class, ParameterCheckFailException::class)
  override fun updateWithJson(obj: JSONObject) {
    // A missing or null key throws before articleList is assigned, leaving any earlier list in
    // place.
    if (!obj.has("article_list") || obj.isNull("article_list")) throw ParameterCheckFailException("article_list is missing in api GetArticleList") else { val arr: JSONArray = obj.getJSONArray("article_list")
          articleList = ArrayList()
          for (i in 0 until arr.length()) {
            // an empty array stands for an empty object
            val articleJson = arr.get(i).let {
                if (it is JSONArray) {
                    if (it.length() == 0) {
                        JSONObject()
                    } else {
                        it
                    }
                } else {
                    it
                }
            } as JSONObject
            articleList.add(Article(articleJson))
          } }
    
    // Stamped only after the whole list parsed without error.
    _response_at = Date()
  
  }
}
