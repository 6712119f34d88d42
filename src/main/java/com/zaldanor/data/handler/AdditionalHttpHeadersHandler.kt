/*
 * Answers route requests for extra HTTP headers. Only a GetAdditionalHttpHeadersRequest whose URL
 * path ends with the recognize API path gets headers, and any other request gets an empty map.
 * Those headers combine an A/B flag with an optional engine map from AbTestUtil.
 */
package com.zaldanor.data.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.analysis.SendErrorEventRequest
import com.zaldanor.android.core.route.network.GetAdditionalHttpHeadersRequest
import com.zaldanor.android.core.route.network.UrlNetwork
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.RecognizeMessage
import com.zaldanor.data.abtest.AbTestUtil

/**
 * @ClassName AdditionalHttpHeadersHandler.kt
 */
class AdditionalHttpHeadersHandler : RouteHandler<Map<String, String>> {
    override fun getUrl(): String {
        return UrlNetwork.URL_GET_ADDITIONAL_HTTP_HEADERS
    }

    override fun execute(request: RouteRequest<Map<String, String>>): Map<String, String> {
        val additionalHeaders = mutableMapOf<String, String>()
        if (request is GetAdditionalHttpHeadersRequest) {
            val path = request.url.path
            if (path.endsWith(RecognizeMessage.api)) {
                // Example: when enableIsCategory() is true this adds ABTESTING-ENABLE-IS-CATEGORY:
                // 1. The engine map is added afterwards, so a key of the same name in it replaces
                // this value.
                additionalHeaders.putAll(mapOf("ABTESTING-ENABLE-IS-CATEGORY" to (if(AbTestUtil.enableIsCategory()) "1" else "0")))
                try {
                    AbTestUtil.getEngineAbMap()?.let {
                        additionalHeaders.putAll(it)
                    }
                } catch (e: Exception) {
                    // A failure while reading the engine map is posted as an error event and
                    // swallowed, so the category header still goes out.
                    SendErrorEventRequest("GetAdditionalHttpHeadersHandler", e.toString()).post()
                }
            }
        }
        return additionalHeaders
    }

}
