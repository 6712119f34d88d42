package com.zaldanor.android.core.route.guide

import com.zaldanor.android.core.route.RouteRequest

/**
 * Restores the user's earlier purchases from the store; [silent] says nothing when there are
 * none.
 */
class GuideRestoreRequest(val silent: Boolean = false) : RouteRequest<Boolean>(UrlGuide.URL_GUIDE_RESTORE)
