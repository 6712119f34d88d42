package com.zaldanor.android.core.route.network

import com.zaldanor.android.core.route.RouteRequest
import java.net.URL
import okhttp3.HttpUrl

/**
 * The extra HTTP headers that a call to [url] carries.
 */
class GetAdditionalHttpHeadersRequest(httpUrl: HttpUrl) :
    RouteRequest<Map<String, String>>(UrlNetwork.URL_GET_ADDITIONAL_HTTP_HEADERS) {
    val url: URL = httpUrl.toUrl()
}
