package com.zaldanor.android.cmsui.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Addresses of what the CMS library asks of the app.
 */
object CmsRouterUrl {
    const val URL_GET_DEFAULT_DRAWABLE_IMAGE = "cms://get_default_drawable_image"
    const val URL_GET_DEFAULT_HEADER_DRAWABLE_IMAGE = "cms://get_default_header_drawable_image"
}

/** The app's placeholder picture (a drawable id). */
class GetDefaultImageDrawableRequest : RouteRequest<Int>(CmsRouterUrl.URL_GET_DEFAULT_DRAWABLE_IMAGE)

/** The app's round placeholder picture (a drawable id). */
class GetDefaultHeaderImageDrawableRequest : RouteRequest<Int>(CmsRouterUrl.URL_GET_DEFAULT_HEADER_DRAWABLE_IMAGE)
