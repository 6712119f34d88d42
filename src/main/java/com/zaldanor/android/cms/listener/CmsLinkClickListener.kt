package com.zaldanor.android.cms.listener

/**
 * A tapped link of a CMS text ("http…", "#tag" or "UID:uid").
 */
interface CmsLinkClickListener {
    fun click(link: String)
}
