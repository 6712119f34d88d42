/*
 * Route handler that opens the membership management page from whatever context AppContext
 * currently holds.
 */
package com.zaldanor.android.membership.route

import android.app.Activity
import android.content.Intent
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.membership.memo16881.activity.ManageMemberShip16881AActivity
import com.zaldanor.base.routers.OpenManageMembershipActivityRequest
import com.zaldanor.base.routers.UrlRouter

/**
 * Opens the membership management page from the page on top.
 */
class OpenManageMembershipActivityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_MANAGE_MEMBERSHIP_ACTIVITY

    override fun post(request: RouteRequest<Boolean>) {
        // Requests of any other type are ignored and start nothing.
        if (request !is OpenManageMembershipActivityRequest) return
        val context = AppContext.peekContext()
        val intent = Intent(context, ManageMemberShip16881AActivity::class.java)
        // Android requires this flag when an activity is started from a non-Activity context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
