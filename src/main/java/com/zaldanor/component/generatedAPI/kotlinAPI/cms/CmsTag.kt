package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * A tag of a species or of a picture: its name, its values (each a map such as {"value": "..."}
 * or a picture's fields) and how the app shows it.
 */
data class CmsTag(var tagName: String = "") : APIModelBase<CmsTag>(), Serializable {
    var tagValues: List<Map<String, Any?>> = emptyList()
    var displayTagName: String? = null
    var cmsTitle: CmsTitle? = null

    constructor(obj: JSONObject) : this() {
        if (!obj.has("tag_name") || obj.isNull("tag_name")) {
            throw ParameterCheckFailException("tag_name is missing in model CmsTag")
        }
        tagName = obj.getString("tag_name")
        val values = obj.optJSONArray("tag_values")
        tagValues = (0 until (values?.length() ?: 0)).map { i ->
            val value = values!!.getJSONObject(i)
            value.keys().asSequence().associateWith { key -> value.get(key).takeUnless { it == JSONObject.NULL } }
        }
        displayTagName = obj.optString("display_tag_name").ifEmpty { null }
        cmsTitle = obj.optJSONObject("cms_title")?.let { CmsTitle(it) }
    }
}

/**
 * The title of a tag's section: its name and icon.
 */
data class CmsTitle(var displayName: String? = null) : APIModelBase<CmsTitle>(), Serializable {
    var lightModeIconUrl: String? = null

    constructor(obj: JSONObject) : this(obj.optString("display_name").ifEmpty { null }) {
        lightModeIconUrl = obj.optString("light_mode_icon_url").ifEmpty { null }
    }
}
