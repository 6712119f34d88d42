/*
 * Describes the authenticated HTTPS GET for the client's settings; when the JSON answer arrives,
 * updateWithJson fills config and otherConfigs and stamps the response time. config is lateinit,
 * so reading it before a successful update throws.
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
 * The server's settings for this client: config, and the other settings as JSON object text.
 */
class GetConfigMessage : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/user/get_config"
    }

    lateinit var config: ClientConfig
    var otherConfigs: String? = null

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("get")

    override fun getParams(): Map<String, Any> = HashMap()

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is GetConfigMessage

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // A missing or null config stops the update before any field changes, so config stays
        // unset and no response time is stamped.
        if (!obj.has("config") || obj.isNull("config")) throw ParameterCheckFailException("config is missing in api GetConfig")
        config = ClientConfig(obj.getJSONObject("config"))
        // other_configs is kept as JSON text, or null when it is absent or not an object.
        otherConfigs = obj.optJSONObject("other_configs")?.toString()
        _response_at = Date()
    }
}
