package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the feedback page under [title].
 */
class OpenFeedbackFragmentRequest(val title: String) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_FEEDBACK_FRAGMENT)
