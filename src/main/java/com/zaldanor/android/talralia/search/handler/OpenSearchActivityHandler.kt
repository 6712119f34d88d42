/*
 * Routes the open-search URL to SearchActivity and passes along the request's from value.
 */
package com.zaldanor.android.talralia.search.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.search.SearchActivity
import com.zaldanor.base.routers.OpenSearchActivityRequest
import com.zaldanor.base.routers.UrlRouter

class OpenSearchActivityHandler : RouteHandler<String> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_SEARCH_ACTIVITY

    override fun post(request: RouteRequest<String>) {
        // Any other RouteRequest type sent to this URL is ignored, and the activity is started
        // with whatever context AppContext currently holds.
        if (request is OpenSearchActivityRequest) {
            SearchActivity.start(AppContext.peekContext(), request.from)
        }
    }
}
