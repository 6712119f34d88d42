package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the signed-in user's profile.
 */
class OpenProfileFragmentRequest : RouteRequest<Boolean>(UrlRouter.URL_OPEN_PROFILE_FRAGMENT)
