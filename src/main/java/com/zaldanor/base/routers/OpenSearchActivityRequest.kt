package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the species search.
 */
class OpenSearchActivityRequest(val from: String) : RouteRequest<String>(UrlRouter.URL_OPEN_SEARCH_ACTIVITY)
