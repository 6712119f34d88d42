/*
 * A route handler that opens FeedbackFragment through FragmentHelper when an
 * OpenFeedbackFragmentRequest arrives; other requests are ignored.
 */
package com.zaldanor.android.talralia.settings.handler

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.settings.fragment.FeedbackFragment
import com.zaldanor.android.ui.base.FragmentHelper
import com.zaldanor.base.routers.OpenFeedbackFragmentRequest
import com.zaldanor.base.routers.UrlRouter

class OpenFeedbackFragmentHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_FEEDBACK_FRAGMENT

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is OpenFeedbackFragmentRequest) return
        // The request's title goes in as ARG_TITLE, which FeedbackFragment shows over the text box
        // when present; it is launched from the current context.
        FragmentHelper.open(FeedbackFragment::class.java).put(FeedbackFragment.ARG_TITLE, request.title)
            .launch(AppContext.peekContext())
    }
}
