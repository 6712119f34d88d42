/*
 * Route request that opens the new custom rate dialog. It holds the activity only through a weak
 * reference, so the request does not keep it alive, and it also carries a scene and a callback
 * that does nothing by default.
 */
package com.zaldanor.base.routers

import android.app.Activity

import com.zaldanor.android.core.route.RouteRequest

import java.lang.ref.WeakReference

class OpenCustomRateDialogRequest(
    val activity: WeakReference<Activity>,
    val scene: Int,
    val listener: () -> Unit = {},
) : RouteRequest<Boolean>(UrlRouter.URL_OPEN_NEW_CUSTOM_RATE_DIALOG) {

    // Scene codes for the scene field, numbered 1 to 6.
    companion object {
        const val SCENE_CLICK_SAVE = 1
        const val SCENE_SHARE = 2
        const val SCENE_BROWSE_COLLECTION = 3
        const val SCENE_DOUBLE_PERFECT = 4
        const val SCENE_SINGLE_PERFECT = 5
        const val SCENE_OLD_USER = 6
    }
}
