/*
 * Describes a POST that sends a support ticket and reads nothing back from the reply. getParams
 * puts all three fields in the map even when email or content is null, so those keys go out with
 * null values.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.support

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Sends the support team a ticket from [email] with [tags] and the user's [content].
 */
data class SendSupportTicketMessage(
    var email: String?,
    var tags: List<String>,
    var content: String? = null
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/support/send_support_ticket"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> = hashMapOf("email" to email, "tags" to tags, "content" to content)

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Uses the data-class equals, which compares email, tags and content. tags match when both
     * lists hold equal strings in the same order.
     */
    override fun requestEquals(other: Any?): Boolean = other == this

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
