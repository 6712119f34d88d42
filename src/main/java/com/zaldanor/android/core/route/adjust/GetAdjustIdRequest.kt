package com.zaldanor.android.core.route.adjust

import com.zaldanor.android.core.route.RouteRequest

/**
 * The attribution id of this installation, null while unknown.
 */
class GetAdjustIdRequest : RouteRequest<String>(UrlAdjust.URL_GET_ADJUST_ID)
