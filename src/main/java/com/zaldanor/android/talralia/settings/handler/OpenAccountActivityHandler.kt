/*
 * A route handler that opens AccountActivity when an OpenAccountActivityRequest is posted to the
 * open-account URL, passing whether the opening came from the login policy.
 */
package com.zaldanor.android.talralia.settings.handler

import android.app.Activity
import android.content.Intent
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.talralia.settings.AccountActivity
import com.zaldanor.base.routers.OpenAccountActivityRequest
import com.zaldanor.base.routers.UrlRouter

class OpenAccountActivityHandler : RouteHandler<Boolean> {
    override fun getUrl(): String = UrlRouter.URL_OPEN_ACCOUNT_ACTIVITY

    /**
     * With a request code the result goes back to the activity on top.
     */
    override fun post(request: RouteRequest<Boolean>) {
        // Other request types on this route are ignored.
        if (request !is OpenAccountActivityRequest) return
        val context = AppContext.peekContext()
        val intent = Intent(context, AccountActivity::class.java)
            .putExtra(AccountActivity.EXTRA_FROM_LOGIN_POLICY, request.fromLoginPolicy == true)
        val requestCode = request.requestCode
        // startActivityForResult needs an Activity; if the current context is not one, the request
        // code is dropped and the activity starts plainly.
        if (requestCode != null && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // NEW_TASK lets a non-activity context start it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
