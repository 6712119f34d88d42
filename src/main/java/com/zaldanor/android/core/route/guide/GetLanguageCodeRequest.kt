package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * The name of the user's LanguageCode, as "English".
 */
class GetLanguageCodeRequest : RouteRequest<String>(UrlGuide.URL_GET_LANGUAGE_CODE)
