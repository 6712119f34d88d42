package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import java.io.Serializable
import org.json.JSONObject

/**
 * Who made a picture or a recording, under which licence, and where it comes from; each field may
 * be missing.
 */
data class Copyright(var author: String? = null) : APIModelBase<Copyright>(), Serializable {
    var authorlink: String? = null
    var license: String? = null
    var certUrl: String? = null
    var detailUrl: String? = null

    constructor(obj: JSONObject) : this(obj.optString("author").ifEmpty { null }) {
        authorlink = obj.optString("author_link").ifEmpty { null }
        license = obj.optString("license").ifEmpty { null }
        certUrl = obj.optString("cert_url").ifEmpty { null }
        detailUrl = obj.optString("detail_url").ifEmpty { null }
    }
}
