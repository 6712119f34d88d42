package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import com.zaldanor.component.generatedAPI.kotlinAPI.enums.CmsTagValueType
import java.io.Serializable
import org.json.JSONObject

/**
 * A picture of the server's content, named by its address.
 */
data class CmsImage(var imageUrl: String = "") : APIModelBase<CmsImage>(), Serializable {
    var type: CmsTagValueType? = null
    var imageCopyright: Copyright? = null
    var tags: List<CmsTag>? = null

    constructor(obj: JSONObject) : this() {
        if (!obj.has("image_url") || obj.isNull("image_url")) {
            throw ParameterCheckFailException("image_url is missing in model CmsImage")
        }
        imageUrl = obj.getString("image_url")
        // type is read as an int and mapped by CmsTagValueType.fromValue; a missing or JSON-null
        // type leaves it null.
        if (obj.has("type") && !obj.isNull("type")) type = CmsTagValueType.fromValue(obj.getInt("type"))
        imageCopyright = (obj.opt("image_copyright") as? JSONObject)?.let { Copyright(it) }
        // tags stays null unless the key holds an array; each element must be an object, or
        // getJSONObject throws.
        tags = (obj.opt("tags") as? org.json.JSONArray)?.let { array -> (0 until array.length()).map { CmsTag(array.getJSONObject(it)) } }
    }
}
