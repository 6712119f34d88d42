package com.zaldanor.base.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import com.zaldanor.utils.permission.PermissionUtils

/**
 * The device, the current thread, and the system screens that the app opens.
 */
object SystemUtil {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @get:JvmName("mainThread")
    val isMainThread: Boolean
        get() = isMainThread()

    /** The Android version, e.g. "14". */
    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE

    /** The device model, e.g. "Pixel 7". */
    @JvmStatic
    fun getSystemModel(): String = Build.MODEL

    /**
     * Opens this app's page in the store app, or on the store's web site when no store app is
     * installed. A null context does nothing.
     */
    @JvmStatic
    fun startMarket(context: Context?) {
        if (context == null) return
        val packageName = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** Opens the system settings page of this app. A null context does nothing. */
    @JvmStatic
    fun openApplicationDetailsSetting(context: Context?) {
        if (context != null) PermissionUtils.toSetPermission(context)
    }
}
