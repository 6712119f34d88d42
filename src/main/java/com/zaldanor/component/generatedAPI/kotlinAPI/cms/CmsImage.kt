package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * A picture of the server's content, named by its address.
 */
data class CmsImage(var imageUrl: String = "") : APIModelBase<CmsImage>(), Serializable {
    constructor(obj: JSONObject) : this() {
        if (!obj.has("image_url") || obj.isNull("image_url")) {
            throw ParameterCheckFailException("image_url is missing in model CmsImage")
        }
        imageUrl = obj.getString("image_url")
    }
}
