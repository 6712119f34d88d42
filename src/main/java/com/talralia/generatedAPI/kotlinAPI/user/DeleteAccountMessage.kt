/*
 * Describes the account-deletion call for the shared messaging layer: a parameterless,
 * authenticated POST over HTTPS whose JSON answer carries nothing read here, so handling it only
 * stamps the response time.
 */
package com.talralia.generatedAPI.kotlinAPI.user

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Deletes the signed-in user's account and data.
 */
class DeleteAccountMessage : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/delete_account"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any> = HashMap()

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Every DeleteAccountMessage equals any other, since no message carries parameters.
     */
    override fun requestEquals(other: Any?): Boolean = other is DeleteAccountMessage

    /**
     * binaryResponse() is false, so a binary answer is rejected with ParameterCheckFailException.
     */
    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
