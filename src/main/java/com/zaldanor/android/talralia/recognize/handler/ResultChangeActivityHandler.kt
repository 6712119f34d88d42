/*
 * Opens ResultChangeActivity for a routed OpenResultChangeActivityRequest, but only while the
 * current context is a ThemedActivity. The item id, the source and the request's own id travel as
 * intent extras. The request's requestCode decides whether the launch expects a result back.
 */
package com.zaldanor.android.talralia.recognize.handler

import android.content.Intent
import androidx.core.os.bundleOf
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.RouteableActivity
import com.zaldanor.android.talralia.recognize.ResultChangeActivity
import com.zaldanor.android.ui.base.ThemedActivity
import com.zaldanor.base.routers.OpenResultChangeActivityRequest
import com.zaldanor.base.routers.UrlRouter

class ResultChangeActivityHandler : RouteHandler<String> {
    override fun getUrl(): String {
        return UrlRouter.URL_OPEN_RESULT_CHANGE_ACTIVITY
    }

    override fun post(request: RouteRequest<String>) {
        // peekContext is read twice; if the second read is no longer a ThemedActivity, the safe
        // cast gives null and nothing is started.
        if (request is OpenResultChangeActivityRequest && AppContext.peekContext() is ThemedActivity) {
            val activity = AppContext.peekContext() as? ThemedActivity
            if (activity != null) {
                val intent = Intent(activity, ResultChangeActivity::class.java)
                intent.putExtras(
                    bundleOf(
                        "param_itemId" to request.itemId,
                        "param_from" to request.from,
                        RouteableActivity.REQUEST_ID to request.id
                    )
                )
                val requestCode = request.requestCode
                // A null requestCode means a plain startActivity, so no result comes back; any
                // other value, for example 7, goes to startActivityForResult and returns with the
                // activity's result.
                if (requestCode == null) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        }
    }
}
