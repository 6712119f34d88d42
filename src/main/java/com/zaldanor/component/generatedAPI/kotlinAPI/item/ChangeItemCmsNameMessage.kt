/*
 * Describes a POST that moves one saved item to another species, sending the item id with the new
 * species' uid and name. Nothing is read from the answer; updateWithJson only stamps _response_at.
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
 * Renames one of the user's saved items to another species.
 */
data class ChangeItemCmsNameMessage(var itemId: Long, var toCmsNameId: String, var toCmsName: String) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/item/change_item_cms_name"
    }

    override fun api(): String = api

    override fun methods(): Array<String> = arrayOf("post")

    override fun getParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        // The species uid and name are sent side by side; nothing here checks that they belong to
        // the same species.
        params["item_id"] = itemId
        params["to_cms_name_id"] = toCmsNameId
        params["to_cms_name"] = toCmsName
        return params
    }

    override fun getFiles(): Map<String, File> = HashMap()

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun forceHttps(): Boolean = true

    override fun binaryResponse(): Boolean = false

    /**
     * Compares all three inputs, so the same item renamed to another species is a different
     * request.
     */
    override fun requestEquals(other: Any?): Boolean = other is ChangeItemCmsNameMessage && itemId == other.itemId && toCmsNameId == other.toCmsNameId && toCmsName == other.toCmsName

    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    override fun updateWithJson(obj: JSONObject) {
        _response_at = Date()
    }
}
