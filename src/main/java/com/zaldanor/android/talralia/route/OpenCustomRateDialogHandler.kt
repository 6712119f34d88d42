/*
 * Handles the open-dialog route by opening the rating dialog with the request's activity, scene
 * and listener. It does nothing for other request types or when request.activity.get() returns
 * null.
 */
package com.zaldanor.android.talralia.route

import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.talralia.rate.RatingUtils
import com.zaldanor.base.routers.OpenCustomRateDialogRequest
import com.zaldanor.base.routers.UrlRouter

class OpenCustomRateDialogHandler: RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_NEW_CUSTOM_RATE_DIALOG

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenCustomRateDialogRequest) {
            request.activity.get()?.let { activity ->
                RatingUtils.openRatingDialog(activity, request.scene, request.listener)
            }
        }
    }
}
