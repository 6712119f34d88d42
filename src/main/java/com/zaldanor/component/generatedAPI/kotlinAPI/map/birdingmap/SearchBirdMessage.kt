/*
 * Describes an authenticated HTTPS GET to the bird search endpoint: getParams sends the country
 * code, language code value, point map and range, and updateWithJson parses the reply's result
 * object into a SearchBirdResult and stamps the response time. Until a reply is parsed, result is
 * uninitialized and reading it throws; equals allows for that, while requestEquals and toString
 * use only the four request fields.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

data class SearchBirdMessage(
	var countryCode:String,
	var languageCode:LanguageCode,
	var point:Point,
	var range:Int
) : APIBase(), APIDefinition, Serializable {
	companion object {
		val api = "v3/map/search_bird"
	}

	lateinit var result: SearchBirdResult

	override fun updateWithJson(obj: JSONObject) {
		// Both a missing key and an explicit JSON null are rejected.
		if (!obj.has("result") || obj.isNull("result")) {
			throw com.zaldanor.android.core.definition.ParameterCheckFailException("result is missing in api SearchBird")
		}
		var field = obj.get("result")
		if (field is JSONArray && field.length() == 0) field = JSONObject() // an empty array stands in for an empty object
		// Any other non-object value fails this cast with a ClassCastException, not a
		// ParameterCheckFailException.
		result = SearchBirdResult(field as JSONObject)
		// Set only after parsing succeeds, so a failed parse leaves the previous time unchanged.
		_response_at = Date()
	}

	override fun updateWithBinary(response: ByteArray) {
		throw com.zaldanor.android.core.definition.ParameterCheckFailException("this message does not have binary response")
	}

	override fun getParams(): Map<String, Any> {
		val param = HashMap<String, Any>()
		param["country_code"] =countryCode
		param["language_code"] = languageCode.value
		param["point"] = point.getJsonMap()
		param["range"] =range
		return param
	}

	override fun getFiles(): Map<String, File> {
		val files = HashMap<String, File>()
		return files
	}

	/**
	 * Parsed results are ignored here, so two messages with different replies still count as the
	 * same request.
	 */
	override fun requestEquals(other: Any?): Boolean {
		if (other == null) {
			return false
		}
        if (other !is SearchBirdMessage) {
            return false
        }
        if (this.countryCode != other.countryCode) {
        	return false
        }
        if (this.languageCode != other.languageCode) {
        	return false
        }
        if (this.point != other.point) {
        	return false
        }
        if (this.range != other.range) {
        	return false
        }
		return true
	}

	override fun api() : String{
		return api
	}

	override fun methods(): Array<String> {
		return arrayOf("get")
	}

override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is SearchBirdMessage) {
            return false
        }
        if (this.countryCode != other.countryCode) {
        	return false
        }
        if (this.languageCode != other.languageCode) {
        	return false
        }
        if (this.point != other.point) {
        	return false
        }
        if (this.range != other.range) {
        	return false
        }
        // Equal only if both lack a result or both hold equal ones; isInitialized is checked first
        // because reading an unset lateinit property throws.
        if (this::result.isInitialized != other::result.isInitialized || (this::result.isInitialized && this.result != other.result)) {
        	return false
        }
        return true
	}

	override fun hashCode(): Int {
		// Each step multiplies by 31 and adds the next field's hash, e.g. class hash h and country
		// hash c give h*31+c.
		var result = javaClass.hashCode()
		result = result * 31 + countryCode.hashCode()
		result = result * 31 + languageCode.hashCode()
		result = result * 31 + point.hashCode()
		result = result * 31 + range.hashCode()
		result = result * 31 + result.hashCode()
		return result
	}

	override fun binaryResponse(): Boolean {
		return false
	}

	override fun forceHttps(): Boolean {
		return true
	}

	override fun mustAuth(): Boolean {
		return true
	}

	override fun needAuth(): Boolean {
		return true
	}

	override fun toString(): String {
		return "SearchBirdMessage(countryCode=$countryCode, languageCode=$languageCode, point=$point, range=$range)"
	}
}
