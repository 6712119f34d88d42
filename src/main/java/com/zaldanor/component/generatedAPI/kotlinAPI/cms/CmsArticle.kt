package com.zaldanor.component.generatedAPI.kotlinAPI.cms

import com.zaldanor.android.core.definition.APIModelBase
import com.zaldanor.android.core.definition.ParameterCheckFailException
import java.io.Serializable
import org.json.JSONObject

/**
 * An article of the server's content: the page that shows it, its titles (the first is shown), a
 * short title, a summary and a cover picture.
 */
data class CmsArticle(
    var url: String = "",
    var shortTitle: String = "",
    var titles: List<String>? = null,
    var summary: String? = null,
    var coverImage: CmsImage? = null
) : APIModelBase<CmsArticle>(), Serializable {
    constructor(obj: JSONObject) : this() {
        if (!obj.has("url") || obj.isNull("url")) {
            throw ParameterCheckFailException("url is missing in model CmsArticle")
        }
        url = obj.getString("url")
        shortTitle = obj.optString("short_title", "")
        titles = obj.optJSONArray("titles")?.let { arr -> List(arr.length()) { arr.getString(it) } }
        summary = if (obj.isNull("summary")) null else obj.getString("summary")
        coverImage = obj.optJSONObject("cover_image")?.let { CmsImage(it) }
    }
}
