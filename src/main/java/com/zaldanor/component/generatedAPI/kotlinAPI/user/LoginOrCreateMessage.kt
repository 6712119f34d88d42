/*
 * Describes a POST that signs in with loginInfo, or creates the account, and parses the reply into
 * a User and an access token. getParams nests loginInfo's map under login_info, so a null password
 * is left out.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Signs in with loginInfo (an e-mail and password), creating the account when the e-mail is new.
 * The reply carries the user and the access token.
 */
data class LoginOrCreateMessage(var loginInfo: LoginInfo) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/login_or_create"
    }

    /**
     * Both stay uninitialised until updateWithJson succeeds.
     */
    lateinit var user: User
    lateinit var accessToken: String

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> = hashMapOf("login_info" to loginInfo.getJsonMap())

    override fun getFiles(): Map<String, File> = HashMap()

    /**
     * Returns false, like InitialiseMessage and unlike the other messages here.
     */
    override fun mustAuth(): Boolean = false

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Relies on LoginInfo's data-class equality, so type, key and password must all match.
     */
    override fun requestEquals(other: Any?): Boolean = other is LoginOrCreateMessage && loginInfo == other.loginInfo

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // Both required keys are checked before either field is assigned, so a reply that lacks
        // access_token leaves user untouched as well.
        if (!obj.has("user") || obj.isNull("user")) throw ParameterCheckFailException("user is missing in api LoginOrCreate")
        if (!obj.has("access_token") || obj.isNull("access_token")) throw ParameterCheckFailException("access_token is missing in api LoginOrCreate")
        user = User(obj.getJSONObject("user"))
        accessToken = obj.getString("access_token")
        _response_at = Date()
    }
}
