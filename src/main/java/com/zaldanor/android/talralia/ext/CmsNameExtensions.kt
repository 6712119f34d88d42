/*
 * Builds a wiki page link from the Latin name, replacing every space with an underscore.
 */
package com.zaldanor.android.talralia.ext

import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName

/**
 * 获取plant name的WIKI url
 */
fun CmsName.getShareWikiUrl(): String {
    return "https://sharewiki.example/wiki/${
        this.name.latinName.replace(" ", "_")
    }.html"
}
