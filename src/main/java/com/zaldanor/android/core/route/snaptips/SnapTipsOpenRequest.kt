package com.zaldanor.android.core.route.snaptips

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the snap tips page [pageName], anchored at the screen point [x], [y].
 */
class SnapTipsOpenRequest(
    val pageName: String,
    val pageFrom: String?,
    val pageType: Int,
    val requestCode: Int,
    val extraParam: String,
    val x: Int,
    val y: Int
) : RouteRequest<String>(UrlSnapTips.URL_OPEN)
