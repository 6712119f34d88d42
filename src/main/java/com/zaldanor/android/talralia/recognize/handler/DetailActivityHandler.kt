/*
 * Opens DetailActivity for a routed OpenDetailActivityRequest, choosing the lookup from whichever
 * request fields are set.
 */
package com.zaldanor.android.talralia.recognize.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.recognize.DetailActivity
import com.zaldanor.base.routers.OpenDetailActivityRequest
import com.zaldanor.base.routers.UrlRouter

class DetailActivityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String {
        return UrlRouter.URL_OPEN_DETAIL_ACTIVITY
    }

    override fun post(request: RouteRequest<Boolean>) {
        if (request is OpenDetailActivityRequest) {
            val itemId = request.itemId
            // A non-null itemId takes priority and goes to startByItemId with captureDataType, so
            // uid and from are then ignored.
            if (itemId == null) {
                val uid = request.uid
                // uid is used only when it is non-null and non-empty; with no itemId, a null or
                // empty uid starts nothing.
                if (uid?.isEmpty() == false) {
                    DetailActivity.startByCmsNameId(AppContext.peekContext(), request.uid, request.from)
                }
            } else {
                DetailActivity.startByItemId(AppContext.peekContext(), itemId, request.captureDataType)
            }
        }
    }
}
