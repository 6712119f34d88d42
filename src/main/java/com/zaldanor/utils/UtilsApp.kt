package com.zaldanor.utils

import android.app.Application
import com.zaldanor.android.core.app.AppContext

/**
 * The application that the utilities work with: the one given to init, else the app's own.
 */
object UtilsApp {
    private var app: Application? = null

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun getApp(): Application = app ?: AppContext.peekContext().applicationContext as Application
}
