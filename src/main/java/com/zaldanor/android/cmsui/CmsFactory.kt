package com.zaldanor.android.cmsui

import android.content.Context
import com.zaldanor.android.cms.CmsItemType
import com.zaldanor.android.cms.base.CmsMultiEntity
import com.zaldanor.android.cmsui.entity.WebViewItem

/**
 * Builds the CMS sections that the library itself provides.
 */
object CmsFactory {
    /** The web section, row type 21. */
    fun createWebView(
        context: Context,
        url: String,
        feedBackEnable: Boolean,
        downloadEnable: Boolean,
        pageName: String
    ) = CmsMultiEntity(CmsItemType.TYPE_WEB_VIEW, "", WebViewItem(url, feedBackEnable, downloadEnable, pageName))
}
