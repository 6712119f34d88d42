/*
 * Describes a GET with no parameters for the signed-in user's profile and parses the reply into a
 * User. It has no request fields, so requestEquals treats every GetUserMessage as equal to any
 * other.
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
 * The signed-in user's profile.
 */
class GetUserMessage : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/get_user"
    }

    /**
     * Uninitialised until updateWithJson succeeds; reading it earlier throws.
     */
    lateinit var user: User

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any> = HashMap()

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is GetUserMessage

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // A missing or null user throws before any assignment. A user object without user_id makes
        // the User constructor throw instead.
        if (!obj.has("user") || obj.isNull("user")) throw ParameterCheckFailException("user is missing in api GetUser")
        user = User(obj.getJSONObject("user"))
        _response_at = Date()
    }
}
