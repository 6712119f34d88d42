package com.zaldanor.component.generatedAPI.kotlinAPI.item

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONObject

/**
 * The picture of an item: the uploaded original and a signed link to it; either may be absent.
 */
data class ItemImage(
    val originalUrl: String? = null,
    val signatureImageUrl: String? = null
) : APIModelBase<ItemImage>(), Serializable {
    constructor(obj: JSONObject) : this(
        if (obj.isNull("original_url")) null else obj.optString("original_url"),
        if (obj.isNull("signature_image_url")) null else obj.optString("signature_image_url")
    )

    fun getJsonMap(keepNull: Boolean = false): Map<String, Any?> {
        val value = mutableMapOf<String, Any?>()
        if (originalUrl != null || keepNull) value["original_url"] = originalUrl
        if (signatureImageUrl != null || keepNull) value["signature_image_url"] = signatureImageUrl
        return value
    }
}
