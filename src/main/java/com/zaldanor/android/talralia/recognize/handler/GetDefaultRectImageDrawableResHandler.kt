/*
 * Answers the CMS default-drawable URL with the rectangular default picture; execute ignores the
 * request and returns the same resource id on every call.
 */
package com.zaldanor.android.talralia.recognize.handler

import com.zaldanor.android.cmsui.routers.CmsRouterUrl
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.recognize.R

class GetDefaultRectImageDrawableResHandler : RouteHandler<Int> {
    override fun getUrl(): String {
        return CmsRouterUrl.URL_GET_DEFAULT_DRAWABLE_IMAGE
    }

    override fun execute(request: RouteRequest<Int>): Int {
        return R.drawable.default_picture_rect
    }
}
