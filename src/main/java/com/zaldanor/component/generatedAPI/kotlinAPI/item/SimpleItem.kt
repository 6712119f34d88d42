package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * A saved item of the user, as the collection lists it: its name, picture and when it was taken.
 * properties is a JSON object text (e.g. {"data_type":"AUDIO"} for a recording), null when none.
 */
class SimpleItem() : APIModelBase<SimpleItem>(), Serializable {
    var itemId: Long = 0
    var name: String? = null
    var itemImage: ItemImage? = null
    var properties: String? = null
    var shootAt: Date? = null

    constructor(obj: JSONObject) : this() {
        if (!obj.has("item_id") || obj.isNull("item_id")) {
            throw ParameterCheckFailException("itemId is missing in model SimpleItem")
        }
        itemId = obj.getLong("item_id")
        name = if (obj.isNull("name")) null else obj.optString("name")
        itemImage = obj.optJSONObject("item_image")?.let { ItemImage(it) }
        properties = if (obj.isNull("properties")) null else obj.opt("properties").toString()
        // shoot_at is in whole seconds.
        shootAt = if (obj.isNull("shoot_at")) null else Date(obj.getLong("shoot_at") * 1000)
    }

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        value["item_id"] = itemId
        if (name != null || keepNull) value["name"] = name
        if (itemImage != null || keepNull) value["item_image"] = itemImage?.getJsonMap(keepNull)
        if (properties != null || keepNull) value["properties"] = properties
        if (shootAt != null || keepNull) value["shoot_at"] = shootAt?.let { it.time / 1000 }
        return value
    }
}
