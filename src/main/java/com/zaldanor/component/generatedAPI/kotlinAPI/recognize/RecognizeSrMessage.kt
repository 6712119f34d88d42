/*
 * Describes a POST that uploads one picture under the image file key and reads back the address of
 * the enhanced result. No form values are sent, so getParams returns an empty map.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.recognize

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Sends a picture for the server to enhance.
 */
data class RecognizeSrMessage(var image: File) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/recognize/recognize_sr"
    }

    /** The address of the enhanced picture. */
    var url: String? = null

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        return params
    }

    override fun getFiles(): Map<String, File> = hashMapOf("image" to image)

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * File equality compares the abstract path, so two messages for the same path match even if
     * the file's contents changed.
     */
    override fun requestEquals(other: Any?): Boolean = other is RecognizeSrMessage && image == other.image

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        // url is optional here: a missing or null value leaves it null without throwing.
        url = if (obj.isNull("url")) null else obj.optString("url")
        _response_at = Date()
    }
}
