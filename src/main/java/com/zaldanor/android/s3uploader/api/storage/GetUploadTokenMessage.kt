package com.zaldanor.android.s3uploader.api.storage

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.util.Date
import org.json.JSONObject

/**
 * Asks the server for upload credentials: one set for items and one for support files.
 */
class GetUploadTokenMessage : APIBase(), APIDefinition {
    companion object {
        const val api = "v3/storage/get_upload_token"
    }

    lateinit var itemToken: JSONObject
    lateinit var supportToken: JSONObject

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> = HashMap()

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    override fun requestEquals(other: Any?): Boolean = other is GetUploadTokenMessage

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        itemToken = obj.getJSONObject("item_token")
        supportToken = obj.getJSONObject("support_token")
        _response_at = Date()
    }
}
