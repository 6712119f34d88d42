/*
 * A route handler that starts SettingActivity when an OpenSettingActivityRequest is posted to its
 * URL; any other request is ignored.
 */
package com.zaldanor.android.talralia.settings.handler

import android.content.Intent
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.settings.SettingActivity
import com.zaldanor.base.routers.OpenSettingActivityRequest
import com.zaldanor.base.routers.UrlRouter

class OpenSettingActivityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_SETTING_ACTIVITY

    override fun post(request: RouteRequest<Boolean>) {
        if (request !is OpenSettingActivityRequest) return
        val context = AppContext.peekContext()
        // NEW_TASK is always added, so the start works whether the peeked context is an activity
        // or not.
        context.startActivity(Intent(context, SettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
