/*
 * Answers the CMS default-header-drawable URL with the round default picture resource id.
 */
package com.zaldanor.android.talralia.recognize.handler

import com.zaldanor.android.cmsui.routers.CmsRouterUrl
import com.zaldanor.android.cmsui.routers.GetDefaultHeaderImageDrawableRequest
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.recognize.R

class GetDefaultRoundImageDrawableResHandler : RouteHandler<Int> {

    override fun getUrl(): String {
        return CmsRouterUrl.URL_GET_DEFAULT_HEADER_DRAWABLE_IMAGE
    }

    override fun execute(request: RouteRequest<Int>): Int {
        // Both branches return the same drawable, so a GetDefaultHeaderImageDrawableRequest and
        // any other request get identical results.
        return when (request) {
            is GetDefaultHeaderImageDrawableRequest -> {
                R.drawable.default_picture_round
            }
            else -> {
                R.drawable.default_picture_round
            }
        }
    }
}
