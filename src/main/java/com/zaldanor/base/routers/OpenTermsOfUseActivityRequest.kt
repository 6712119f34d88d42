package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the terms of use.
 */
class OpenTermsOfUseActivityRequest : RouteRequest<String>(UrlRouter.URL_OPEN_TERMS_OF_USE_ACTIVITY)
