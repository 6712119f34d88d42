/*
 * Describes an authenticated, HTTPS-only GET request that sends a language code and receives an
 * article list as JSON. The caller builds the message with languageCode, and getParams supplies
 * the request parameter. After the response arrives, updateWithJson fills articleList and stamps
 * _response_at. Because articleList is lateinit, equals and hashCode throw
 * UninitializedPropertyAccessException until a parse succeeds.
 */
package com.zaldanor.picturebird.generatedAPI.kotlinAPI.article

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

data class GetAnnualCycleArticleListMessage(
	var languageCode: LanguageCode
) : APIBase(), APIDefinition, Serializable {


	lateinit var articleList: MutableList<Article>


	/**
	 * Request identity compares only languageCode, whereas equals also compares the response list.
	 */
	override fun requestEquals(any: Any?): Boolean {
		if (any == null) return false
		return when(any) {
			is GetAnnualCycleArticleListMessage -> {
				this.languageCode == any.languageCode
			}
			else -> false
		}
	}

	override fun equals(other: Any?): Boolean {
		return when (other) {
			is GetAnnualCycleArticleListMessage -> {
				if (this.languageCode != other.languageCode) return false
				if (this.articleList != other.articleList) return false
				true
			}
			else -> false
		}
	}

	override fun hashCode(): Int {
		var result = javaClass.hashCode()
		result=result*31+this.languageCode.hashCode()
		result=result*31+this.articleList.hashCode()
		return result
	}

	@Throws(ParameterCheckFailException::class)
	override fun updateWithJson(jsonObj: JSONObject) {
		// A missing or JSON-null article_list is treated as a failed response rather than an empty
		// list.
		if ((jsonObj.has("article_list")) && ! jsonObj.isNull("article_list")) {
			val articleListArray = jsonObj.getJSONArray("article_list")
			this.articleList = mutableListOf()
			for (i in 0 until articleListArray.length()) {
		            // An empty array becomes an empty object; any other element that is not an
		            // object throws ClassCastException at the cast.
		            var innerJSONObj = articleListArray.get(i)
		            // an empty JSON array stands for an empty object
		            if (innerJSONObj is JSONArray && innerJSONObj.length() == 0) {
			            innerJSONObj = JSONObject()
		            }
                val _t_temp = innerJSONObj as JSONObject
                val _t_temp_temp = Article(_t_temp)
                this.articleList.add(_t_temp_temp)
            }
		} else {
			throw ParameterCheckFailException("article_list is missing in api GetAnnualCycleArticleList")
		}
		// This is reached only after a full parse, so a thrown exception leaves _response_at
		// unchanged.
		_response_at = Date()
	}

	@Throws(ParameterCheckFailException::class)
	override fun updateWithBinary(binary: ByteArray) {
		// Every call throws, which matches binaryResponse returning false.
		throw(ParameterCheckFailException("this message does not have binary response"))
	}

	override fun methods(): Array<String> {
		return arrayOf("get")
	}

	override fun getFiles(): Map<String, File> {
		return HashMap<String, File>()
	}

	/**
	 * Sends the enum's value field rather than the enum itself.
	 */
	override fun getParams(): Map<String, Any> {
		return hashMapOf(
			"language_code" to this.languageCode.value
		)
	}

	override fun api(): String = GetAnnualCycleArticleListMessage.api

	override fun mustAuth(): Boolean = true

	override fun needAuth(): Boolean = true


	override fun forceHttps(): Boolean {
		return true
	}

	override fun binaryResponse(): Boolean = false

	companion object {

		val api: String
			get() = "v3/article/article/get_annual_cycle_article_list"


	}


}
