package com.zaldanor.android.core.app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * The application's context, set once by the application class at start.
 */
object AppContext {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun peekContext(): Context = application

    fun isDebugMode(): Boolean = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @get:JvmName("debugMode")
    val isDebugMode: Boolean
        get() = isDebugMode()
}
