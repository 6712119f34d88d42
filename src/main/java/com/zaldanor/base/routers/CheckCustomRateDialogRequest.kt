/*
 * Route request that sends an integer scene to the custom-rate-dialog check URL and expects a
 * Boolean.
 */
package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

class CheckCustomRateDialogRequest(
    val scene: Int,
) : RouteRequest<Boolean>(UrlRouter.URL_CHECK_NEW_CUSTOM_RATE_DIALOG)
