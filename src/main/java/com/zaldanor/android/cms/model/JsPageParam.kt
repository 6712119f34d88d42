/*
 * Describes a page link read from JSON, whose type string selects how it is opened.
 */
package com.zaldanor.android.cms.model

import org.json.JSONObject

class JsPageParam(obj: JSONObject) : JsBaseParam {
    /**
     * A present key becomes a string through optString, and an absent key stays null.
     */
    var type: String? = if (obj.has("type")) obj.optString("type") else null
    var url: String? = if (obj.has("url")) obj.optString("url") else null
    var name: String? = if (obj.has("name")) obj.optString("name") else null
    var uid: String? = if (obj.has("uid")) obj.optString("uid") else null
    var title: String? = if (obj.has("title")) obj.optString("title") else null

    /**
     * "0" means sub-page, "1" uid and "2" common link. A null or other type makes all three false.
     */
    val isSubPage: Boolean
        get() = type == "0"

    val isUid: Boolean
        get() = type == "1"

    val isCommonLink: Boolean
        get() = type == "2"
}
