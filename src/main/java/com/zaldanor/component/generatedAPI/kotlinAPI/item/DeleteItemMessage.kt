/*
 * Describes a POST that deletes one saved item by its id; updateWithJson reads nothing from obj
 * and only stamps _response_at.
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
 * Deletes one of the signed-in user's saved items. The reply carries nothing.
 */
data class DeleteItemMessage(
    var itemId: Long
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/item/delete_item"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    /**
     * The map holds the single key item_id, so itemId 42 gives {item_id=42}.
     */
    override fun getParams(): Map<String, Any?> = hashMapOf("item_id" to itemId)

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Two messages are equal requests when they target the same item id.
     */
    override fun requestEquals(other: Any?): Boolean = other is DeleteItemMessage && itemId == other.itemId

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * Accepts any answer object without checking it.
     */
    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
