package com.zaldanor.base.routers

import com.zaldanor.android.core.route.RouteRequest

/**
 * Opens the screen where the user picks another species for the saved item [itemId]; [from]
 * names the screen that asked. With [requestCode] the screen's result comes back to the calling
 * activity.
 */
class OpenResultChangeActivityRequest(
    val itemId: Long,
    val from: String,
    val requestCode: Int? = null
) : RouteRequest<String>(UrlRouter.URL_OPEN_RESULT_CHANGE_ACTIVITY)
