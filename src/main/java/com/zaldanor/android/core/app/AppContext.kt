/*
 * Keeps the Application passed to init and, weakly, the last created or resumed activity, so
 * peekContext can offer the front activity or fall back to the application. init must run first,
 * since application is lateinit and the config file is read through it.
 */
package com.zaldanor.android.core.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Properties

/**
 * The application's context and the activity in front, set up by the application class at start,
 * and the app's settings from assets/config.properties (a JVM property config.KEY overrides KEY).
 */
object AppContext {
    private lateinit var application: Application
    private var current: WeakReference<Activity>? = null
    /**
     * Read on the first getConfig call; if the file is missing, that call throws, and so does each
     * later one.
     */
    private val config by lazy {
        Properties().apply { application.assets.open("config.properties").use { load(it) } }
    }

    var oaid: String? = null

    fun init(app: Application) {
        application = app
        current = null
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                current = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Clears only when the destroyed activity is the tracked one, so destroying a
                // background activity keeps the front one.
                if (current?.get() === activity) current = null
            }
        })
    }

    /**
     * The activity in front, or the application when there is none.
     */
    fun peekContext(): Context = current?.get()?.takeUnless { it.isFinishing } ?: application

    fun isDebugMode(): Boolean = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Property form of isDebugMode(); the JvmName keeps its getter from clashing with the
     * function's JVM signature.
     */
    @get:JvmName("debugMode")
    val isDebugMode: Boolean
        get() = isDebugMode()

    /**
     * A JVM property overrides the file value; e.g. with -Dconfig.host=x, getConfig("host")
     * returns x, and an unknown key gives an empty string.
     */
    fun getConfig(key: String): String = System.getProperty("config.$key") ?: config.getProperty(key, "")

    fun getVersionName(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
}
