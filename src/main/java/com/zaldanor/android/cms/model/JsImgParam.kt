/*
 * Holds image attribution data read from JSON: the url, license, author, their links and a
 * referral.
 */
package com.zaldanor.android.cms.model

import org.json.JSONObject

class JsImgParam(obj: JSONObject) : JsBaseParam {
    /**
     * Each property is null when its key is absent from the JSON object.
     */
    var url: String? = if (obj.has("url")) obj.getString("url") else null
    var license: String? = if (obj.has("license")) obj.getString("license") else null
    var licenseLink: String? = if (obj.has("license_link")) obj.getString("license_link") else null
    var author: String? = if (obj.has("author")) obj.getString("author") else null
    var authorLink: String? = if (obj.has("author_link")) obj.getString("author_link") else null
    var referral: String? = if (obj.has("referral")) obj.getString("referral") else null
}
