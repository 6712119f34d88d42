/*
 * Route handler that returns AbtestUtils.tagMap for any request: the tags of the latest load call,
 * set when it starts, or an empty map before any load.
 */
package com.zaldanor.abtest.handler

import com.zaldanor.abtest.utils.AbtestUtils
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.abtest.UrlAbtest

/**
 * Answers AbtestGetTagMapRequest with the tags of the last load.
 */
class AbtestGetTagMapHandler : RouteHandler<Map<String, Any>> {
    override fun getUrl(): String = UrlAbtest.URL_GET_TAG_MAP

    override fun execute(request: RouteRequest<Map<String, Any>>): Map<String, Any> = AbtestUtils.tagMap
}
