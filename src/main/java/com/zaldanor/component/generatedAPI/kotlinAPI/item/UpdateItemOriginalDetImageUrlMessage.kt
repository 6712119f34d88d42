/*
 * Describes a POST that points a saved item at a new original detection image and carries the
 * details of the image it replaces. getParams sends itemId, imageUrl and sha1 every time, and adds
 * each of the four optional fields only when it is not null. The reply has no fields to read, so
 * updateWithJson just stamps _response_at.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.File
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * Sets the original detection image of a saved item; the old image's fields name the one it replaces.
 */
data class UpdateItemOriginalDetImageUrlMessage(var itemId: Long, var imageUrl: String, var sha1: String, var oldImageUrl: String?, var oldImageSignature: String?, var oldImageSha1: String?, var imageSignature: String?) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/item/update_item_original_det_image_url"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["item_id"] = itemId
        params["image_url"] = imageUrl
        params["sha1"] = sha1
        // Null optional fields are left out rather than sent as null. For example, with no old
        // image the request carries only item_id, image_url, sha1 and, if set, image_signature.
        oldImageUrl?.let { params["old_image_url"] = it }
        oldImageSignature?.let { params["old_image_signature"] = it }
        oldImageSha1?.let { params["old_image_sha1"] = it }
        imageSignature?.let { params["image_signature"] = it }
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Compares all seven constructor fields, the same set the data-class equals uses.
     */
    override fun requestEquals(other: Any?): Boolean = other is UpdateItemOriginalDetImageUrlMessage && itemId == other.itemId && imageUrl == other.imageUrl && sha1 == other.sha1 && oldImageUrl == other.oldImageUrl && oldImageSignature == other.oldImageSignature && oldImageSha1 == other.oldImageSha1 && imageSignature == other.imageSignature

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
