/*
 * Starts CoreActivity when a route request arrives for the URL returned by getUrl, passing the
 * request's from and type straight to CoreActivity.start.
 */
package com.zaldanor.android.talralia.recognize.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.recognize.CoreActivity
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.routers.OpenCoreActivityRequest
import com.zaldanor.base.routers.UrlRouter

class CoreActivityHandler: RouteHandler<Boolean> {

    override fun getUrl(): String {
        return UrlRouter.URL_OPEN_CORE_ACTIVITY
    }

    override fun post(request: RouteRequest<Boolean>) {
        // Any other request type, or a current context that is not a RuntimePermissionActivity, is
        // dropped silently: nothing starts and no error is raised.
        if (request is OpenCoreActivityRequest) {
            (AppContext.peekContext() as? RuntimePermissionActivity)?.also { activity ->
                CoreActivity.start(activity, request.from, request.type)
            }
        }
    }
}
