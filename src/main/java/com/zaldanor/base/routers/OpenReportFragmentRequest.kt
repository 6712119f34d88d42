package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Reports an item: the reason's text, its type (a ReportReasonType value) and the item.
 */
class OpenReportFragmentRequest(val message: String, val type: Int, val itemId: Long?) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_REPORT_FRAGMENT)
