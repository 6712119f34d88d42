package com.zaldanor.base.repository

import com.zaldanor.android.core.app.AppContext
import com.zaldanor.network.ApiServer

/**
 * Base of the repositories: the app server at the configured HOST.
 */
abstract class BaseRepository {
    fun getAppServer(): ApiServer = appServer

    companion object {
        val appServer: ApiServer by lazy { ApiServer.Builder().host(AppContext.getConfig("HOST")).build() }
    }
}
