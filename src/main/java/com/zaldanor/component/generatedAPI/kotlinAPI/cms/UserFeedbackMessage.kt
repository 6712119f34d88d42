/*
 * Describes a POST that sends one user's feedback together with language, country, device and app
 * details. All ten constructor values go into the parameters; updateWithJson reads nothing from
 * the answer and only stamps _response_at.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.DeviceType
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.LanguageCode
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * A user's feedback on a CMS page (a like, a dislike or a report), with the device it came from.
 */
data class UserFeedbackMessage(
    var userId: String,
    var languageCode: LanguageCode,
    var countryCode: String,
    var deviceType: DeviceType,
    var systemVersion: String,
    var deviceModel: String,
    var appVersion: String,
    var appName: String,
    var feedbackType: String,
    var content: String
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/cms/user_feedback"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["user_id"] = userId
        // Enums are sent by value: languageCode as its code string and deviceType as its int, so
        // ANDROID goes as 1.
        params["language_code"] = languageCode.value
        params["country_code"] = countryCode
        params["device_type"] = deviceType.value
        params["system_version"] = systemVersion
        params["device_model"] = deviceModel
        params["app_version"] = appVersion
        params["app_name"] = appName
        params["feedback_type"] = feedbackType
        params["content"] = content
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * A data class's generated equals compares every primary constructor property, so all ten
     * fields must match for two requests to be equal.
     */
    override fun requestEquals(other: Any?): Boolean = other is UserFeedbackMessage && this == other

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * Any answer body, even an empty object, is accepted; nothing is read from obj.
     */
    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
