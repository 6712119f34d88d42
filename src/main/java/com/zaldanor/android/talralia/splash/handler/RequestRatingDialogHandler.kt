/*
 * Shows a RequestRatingDialog on the fragment manager carried by an OpenRequestRatingDialogRequest
 * posted to URL_OPEN_REQUEST_RATING_DIALOG; other request types do nothing.
 */
package com.zaldanor.android.talralia.splash.handler

import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.splash.dialog.RequestRatingDialog
import com.zaldanor.base.routers.OpenRequestRatingDialogRequest
import com.zaldanor.base.routers.UrlRouter

class RequestRatingDialogHandler : RouteHandler<Boolean>{
    override fun getUrl(): String = UrlRouter.URL_OPEN_REQUEST_RATING_DIALOG

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenRequestRatingDialogRequest){
            // Each post builds a new dialog instance, and the tag lets the fragment manager find
            // it later by name.
            val ratingDialog = RequestRatingDialog()
            ratingDialog.show(request.fragmentManager,"dialog_request_rating")
        }
    }
}
