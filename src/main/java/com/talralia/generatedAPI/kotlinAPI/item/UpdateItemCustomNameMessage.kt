/*
 * Builds an authenticated POST request to the v3/item/update_item_custom_name endpoint, which
 * sends an item uuid, a uid and a new name as form parameters and no files. The overrides supply
 * the endpoint, the method, and the HTTPS and auth flags. A JSON reply only stamps the response
 * time, and a binary reply raises an exception.
 */
package com.talralia.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIBase
import com.zaldanor.android.core.definition.APIDefinition
import com.zaldanor.android.core.definition.ParameterCheckFailException

import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.HashMap

import org.json.JSONObject

data class UpdateItemCustomNameMessage(
    protected var itemUuid: String,
    protected var uid: String,
    protected var name: String
) : APIBase(), APIDefinition, Serializable {
    companion object {
        val api = "v3/item/update_item_custom_name"

        
    }

    override fun api(): String = api

    override fun binaryResponse(): Boolean = false

    /**
     * Compares only the three constructor fields, so two messages carrying the same values are
     * equal even if their _response_at differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is UpdateItemCustomNameMessage) { return false }

        if (this.itemUuid != other.itemUuid) { return false }
        if (this.uid != other.uid) { return false }
        if (this.name != other.name) { return false }
        return true

    }

    override fun forceHttps(): Boolean = true

    override fun getFiles(): Map<String, File> {
        val params = HashMap<String, File>()

        return params
    }

    override fun getParams(): Map<String, Any> {
        val params = HashMap<String, Any>()

        params["item_uuid"] = itemUuid
        params["uid"] = uid
        params["name"] = name

        return params
    }

    /**
     * Starts from the class hash and folds in each field with the 31 multiplier, in the order
     * equals checks them, so equal messages hash alike.
     */
    override fun hashCode(): Int {
         var result = javaClass.hashCode()
        result = result * 31 + itemUuid.hashCode()
        result = result * 31 + uid.hashCode()
        result = result * 31 + name.hashCode()
        return result
    }

    override fun methods(): Array<String> = arrayOf("post")

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    /**
     * Applies the same three-field checks as equals.
     */
    override fun requestEquals(other: Any?): Boolean {
        if (other == null) { return false }
        if (other !is UpdateItemCustomNameMessage ) { return false }

        if (this.itemUuid != other.itemUuid) { return false }
        if (this.uid != other.uid) { return false }
        if (this.name != other.name) { return false }
        return true
    }

    override fun toString(): String {
        return "UpdateItemCustomNameMessage(itemUuid=$itemUuid, uid=$uid, name=$name)"
    }

    /**
     * Always throws, which matches binaryResponse returning false.
     */
    override fun updateWithBinary(response: ByteArray) {
        throw ParameterCheckFailException("this message does not have binary response")
    }

    /**
     * Reads nothing from the JSON body.
     */
    override fun updateWithJson(obj: JSONObject) {
        this._response_at = Date()

    }
}
