package com.zaldanor.base.routers

import android.content.Context
import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the launcher screen from [context].
 */
class OpenSplashActivityRequest(val context: Context) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_SPLASH_ACTIVITY)
