package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the membership management page; [from] names where the user came from.
 */
class OpenManageMembershipActivityRequest(val from: String) :
    RouteRequest<Boolean>(UrlRouter.URL_OPEN_MANAGE_MEMBERSHIP_ACTIVITY)
