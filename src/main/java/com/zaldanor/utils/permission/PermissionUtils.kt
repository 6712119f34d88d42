package com.zaldanor.utils.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zaldanor.utils.permission.callback.PermissionResultCallback

/**
 * Runtime permissions by group; each group is named by the request code it is asked with.
 */
object PermissionUtils {
    const val STORAGE = 65281
    const val LOCATION = 65283
    const val MICROPHONE = 65285
    const val CAMERA = 65289

    private fun permissionsOf(requestCode: Int): Array<String>? = when (requestCode) {
        STORAGE -> if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        LOCATION -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        MICROPHONE -> arrayOf(Manifest.permission.RECORD_AUDIO)
        CAMERA -> arrayOf(Manifest.permission.CAMERA)
        else -> null
    }

    internal fun isPermissionRequest(requestCode: Int): Boolean = permissionsOf(requestCode) != null

    private fun requirePermissions(requestCode: Int): Array<String> =
        permissionsOf(requestCode) ?: throw IllegalArgumentException("Unknown permission request code $requestCode")

    /**
     * Whether every permission of the group is granted; false without a context.
     */
    @JvmStatic
    fun hasPermissions(context: Context?, requestCode: Int): Boolean {
        val permissions = requirePermissions(requestCode)
        return context != null && permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Calls onGetAllPermissions at once when the group is granted; otherwise asks for it, and the
     * activity (a PermissionResultResolver) reports the result to the callback.
     */
    @JvmStatic
    fun checkPermission(activity: Activity?, requestCode: Int, callback: PermissionResultCallback?) {
        if (activity == null) return
        if (hasPermissions(activity, requestCode)) {
            callback?.onGetAllPermissions()
            return
        }
        (activity as? PermissionResultResolver)?.setPermissionResultCallback(callback)
        ActivityCompat.requestPermissions(activity, requirePermissions(requestCode), requestCode)
    }

    /**
     * Runs onGranted once the group is granted; a denial gets the default handling.
     */
    @JvmStatic
    fun checkPermission(activity: Activity?, requestCode: Int, onGranted: () -> Unit) {
        checkPermission(activity, requestCode, object : PermissionResultCallback {
            override fun onGetAllPermissions() = onGranted()

            override fun onPermissionNotGranted(vararg permissions: String?): Boolean = false

            override fun showPermissionsRationale(vararg permissions: String?): Boolean = false
        })
    }

    /**
     * Opens the system settings page of this app, where permissions can be granted.
     */
    @JvmStatic
    fun toSetPermission(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }
}
