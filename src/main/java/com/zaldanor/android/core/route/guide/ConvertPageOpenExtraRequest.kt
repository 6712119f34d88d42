package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the purchase page [pageName] (memo and index digit, as "263231") for [pageFrom]; the page's
 * result comes back to the caller with [requestCode].
 */
class ConvertPageOpenExtraRequest(
    val pageName: String?,
    val pageFrom: String?,
    val extraParam: String?,
    val gloup: String?,
    val pageType: Int,
    val requestCode: Int
) : RouteRequest<String>(UrlGuide.URL_OPEN_CONVERT_PAGE_WITH_EXTRA)
