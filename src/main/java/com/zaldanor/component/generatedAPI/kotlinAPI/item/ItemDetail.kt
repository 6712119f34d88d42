/*
 * Builds a saved item from the answer's item object: only item_id is required, and every other
 * field falls back to null, an empty ItemImage or an empty list.
 */
package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * A saved item with the species it was identified as (best first).
 */
class ItemDetail() : APIModelBase<ItemDetail>(), Serializable {
    var itemId: Long = 0
    var name: String? = null
    var itemImage: ItemImage = ItemImage()
    var shootAt: Date? = null
    var cmsNames: List<CmsName> = emptyList()

    constructor(obj: JSONObject) : this() {
        if (!obj.has("item_id") || obj.isNull("item_id")) {
            throw ParameterCheckFailException("itemId is missing in model ItemDetail")
        }
        itemId = obj.getLong("item_id")
        // isNull is also true for a missing key, so an absent name gives null, not an empty
        // string.
        name = if (obj.isNull("name")) null else obj.optString("name")
        itemImage = obj.optJSONObject("item_image")?.let { ItemImage(it) } ?: ItemImage()
        // shoot_at is in whole seconds.
        shootAt = if (obj.isNull("shoot_at")) null else Date(obj.getLong("shoot_at") * 1000)
        cmsNames = obj.optJSONArray("cms_names")?.let { array -> (0 until array.length()).map { CmsName(array.getJSONObject(it)) } } ?: emptyList()
    }
}
