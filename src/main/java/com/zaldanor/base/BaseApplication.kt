package com.zaldanor.base

import android.app.Application
import com.zaldanor.android.core.app.AppContext

/**
 * The application class named in the manifest: sets up what the app's classes need at start.
 */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext.init(this)
    }

    companion object {
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance
    }
}
