/*
 * Builds a request that deletes one item by its uuid: it names the endpoint path, allows only POST
 * over HTTPS with required auth, and sends the uuid as its sole parameter with no files. A JSON
 * reply only stamps the response time, and a binary reply is refused with an exception. Two
 * messages count as equal, and as the same request, when their uuids match.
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

data class DeleteItemMessage(protected var uuid: String) : APIBase(), APIDefinition, Serializable {

    companion object {
        val api: String
            get() = "v3/item/delete_item"
    }
    override fun api(): String = api

    override fun binaryResponse(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is DeleteItemMessage) {
            return false
        }
        return uuid == other.uuid
    }

    override fun forceHttps(): Boolean =  true

    override fun getFiles(): Map<String, File> {
        val map: MutableMap<String, File> = HashMap()

        return map
    }

    override fun getParams(): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        map.put("uuid", uuid)
        return map
    }

    override fun hashCode(): Int {
        // Seeding with the class hash and then mixing in only uuid keeps hashCode consistent with
        // equals, which also compares uuid alone.
        var result: Int = this.javaClass.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun methods(): Array<String> = arrayOf("post")

    override fun mustAuth(): Boolean = true

    override fun needAuth(): Boolean = true

    override fun requestEquals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is DeleteItemMessage) {
            return false
        }
        return uuid == other.uuid
    }

    override fun toString(): String {
        return "DeleteItemMessage(uuid=$uuid)"
    }

    @Throws(Exception::class)
    override fun updateWithBinary(response: ByteArray) {
        // binaryResponse returns false, so this path is never expected and rejects any bytes.
        throw ParameterCheckFailException("this message does not have binary response")
    }

    @Throws(Exception::class)
    override fun updateWithJson(obj: JSONObject) {
        // The JSON body is not read; only the time the reply arrived is kept.
        _response_at = Date()
    }
}
