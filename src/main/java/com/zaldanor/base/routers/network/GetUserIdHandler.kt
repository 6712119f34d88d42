/*
 * Resolves the user-id route to the current user's id, or 0 when no user can be read. On the main
 * thread the user comes from the in-memory view model. On other threads it is loaded from
 * persisted storage under the user key.
 */
package com.zaldanor.base.routers.network

import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.core.route.RouteHandler
import com.zaldanor.android.core.route.RouteRequest
import com.zaldanor.android.core.route.network.UrlNetwork
import com.zaldanor.android.core.utils.data.PersistData
import com.zaldanor.base.storage.PersistKey
import com.zaldanor.base.utils.SystemUtil
import com.zaldanor.base.viewmodel.AppViewModel
import com.zaldanor.component.generatedAPI.kotlinAPI.user.User
import com.zaldanor.utils.stability.LogUtils

class GetUserIdHandler : RouteHandler<Long> {
    override fun getUrl(): String {
        return UrlNetwork.URL_GET_USER_ID
    }

    override fun execute(request: RouteRequest<Long>): Long {
        val user = try {
            // The thread decides the source. Any exception from either read becomes null, so the
            // caller gets 0 instead of a crash.
            if (SystemUtil.isMainThread) {
                AppViewModel.getInstance().user.value
            } else {
                PersistData.get<User>(PersistKey.KEY_USER)
            }
        } catch (e: Exception) {
            if (AppContext.isDebugMode) {
                LogUtils.e(Log.getStackTraceString(e))
            }
            null
        } ?: return 0L
        return user.userId ?: 0L
    }
}
