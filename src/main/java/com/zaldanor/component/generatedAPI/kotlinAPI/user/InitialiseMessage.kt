package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Signs the app in: with loginInfo (a guest's device id, or an email), or, when the app already
 * holds a token, with neither. The reply carries the user and the access token.
 */
data class InitialiseMessage(
    var loginInfo: LoginInfo?,
    var deviceInfo: DeviceInfo?
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/initialise"
    }

    lateinit var user: User
    lateinit var accessToken: String

    /**
     * The user's extra data as a JSON object text, null when the reply has none.
     */
    var userAdditionalData: String? = null

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        loginInfo?.let { params["login_info"] = it.getJsonMap() }
        deviceInfo?.let { params["device_info"] = it.getJsonMap() }
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = false

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean =
        other is InitialiseMessage && loginInfo == other.loginInfo && deviceInfo == other.deviceInfo

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        if (!obj.has("user") || obj.isNull("user")) throw ParameterCheckFailException("user is missing in api Initialise")
        if (!obj.has("access_token") || obj.isNull("access_token")) throw ParameterCheckFailException("access_token is missing in api Initialise")
        user = User(obj.getJSONObject("user"))
        accessToken = obj.getString("access_token")
        userAdditionalData = obj.optJSONObject("user_additional_data")?.toString()
        _response_at = Date()
    }
}
