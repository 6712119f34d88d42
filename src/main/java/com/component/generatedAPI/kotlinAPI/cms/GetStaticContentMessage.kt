/*
 * Builds an authenticated HTTPS GET request for static CMS content, chosen by content type,
 * language code and country code. getParams sends those three values, and updateWithJson stores
 * the returned text in content. requestEquals compares only the request fields. equals and
 * hashCode also read content, so they work only after a response has been applied.
 */
package com.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import org.json.JSONObject

data class GetStaticContentMessage(protected var contentType: String, protected var languageCode: LanguageCode, protected var countryCode: String) : APIBase(), APIDefinition, Serializable {
    /**
     * Set only by updateWithJson; reading it earlier, as equals and hashCode do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: String

    companion object {
        val api: String
            get() = "v3/cms/get_static_content"
    }

    override fun api(): String {
        return Companion.api
    }

    override fun binaryResponse(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is GetStaticContentMessage) {
            return false
        }
        if (contentType != other.contentType) {
            return false
        }
        if (languageCode != other.languageCode) {
            return false
        }
        if (countryCode != other.countryCode) {
            return false
        }
        // Both instances must already hold a response here, or the lateinit read throws.
        return content == other.content
    }

    // Includes the class and the response content, unlike the generated data class hash
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + languageCode.hashCode()
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun forceHttps(): Boolean {
        return true
    }

    override fun getFiles(): Map<String, File> {
        val files = HashMap<String, File>()
        return files
    }

    override fun getParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["content_type"] = contentType
        // The enum is sent as its value property rather than its name.
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        return params
    }

    override fun methods(): Array<String> {
        return arrayOf<String>("get")
    }

    override fun mustAuth(): Boolean {
        return true
    }

    override fun needAuth(): Boolean {
        return true
    }

    /**
     * Unlike equals it never touches content, so two requests can match before either has a
     * response.
     */
    override fun requestEquals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is GetStaticContentMessage) {
            return false
        }
        if (contentType != other.contentType) {
            return false
        }
        if (languageCode != other.languageCode) {
            return false
        }
        if (countryCode != other.countryCode) {
            return false
        }
        return true
    }

    override fun updateWithBinary(response: ByteArray) {
        // Always throws, which fits binaryResponse returning false; replies arrive through
        // updateWithJson instead.
        throw(ParameterCheckFailException("this message does not have binary response"))
    }

    override fun updateWithJson(obj: JSONObject) {
        // Rejects both an absent key and an explicit JSON null, so content and the timestamp are
        // left unchanged on failure.
        if (!obj.has("content") or obj.isNull("content")) throw(ParameterCheckFailException("content is missing in api GetStaticContent"))
        content = obj.getString("content")
        // Stamped only after content is assigned, so a timestamp implies stored content.
        _response_at = Date()
    }
}
