package com.zaldanor.android.core.route.abtest

import com.zaldanor.android.core.route.RouteRequest

/**
 * The tags the A/B variables were asked for with, as "is_new_user" to "true"; empty before the
 * first load.
 */
class AbtestGetTagMapRequest : RouteRequest<Map<String, Any>>(UrlAbtest.URL_GET_TAG_MAP)
