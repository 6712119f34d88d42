package com.zaldanor.android.core.route.core

import com.zaldanor.android.core.route.RouteRequest

/**
 * The user's country code, as "US".
 */
class GetCountryCodeRequest : RouteRequest<String>(UrlCore.URL_GET_COUNTRY_CODE)
