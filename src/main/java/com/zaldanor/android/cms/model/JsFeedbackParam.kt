/*
 * Reads the optional uid, name and layout_name strings from a JSON object. An absent key leaves
 * its property null.
 */
package com.zaldanor.android.cms.model

import org.json.JSONObject

class JsFeedbackParam(obj: JSONObject) : JsBaseParam {
    var uid: String? = if (obj.has("uid")) obj.getString("uid") else null
    var name: String? = if (obj.has("name")) obj.getString("name") else null
    var layoutName: String? = if (obj.has("layout_name")) obj.getString("layout_name") else null
}
