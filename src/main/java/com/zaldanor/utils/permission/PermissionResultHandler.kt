package com.zaldanor.utils.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.zaldanor.utils.permission.callback.PermissionResultCallback

/**
 * Turns the result of a PermissionUtils request into a call of its callback.
 */
object PermissionResultHandler {

    /**
     * Results of other requests are ignored. A denial the system will not ask about again goes to
     * showPermissionsRationale first and, if that leaves it unhandled, to onPermissionNotGranted.
     */
    @JvmStatic
    fun handlePermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callback: PermissionResultCallback
    ) {
        if (!PermissionUtils.isPermissionRequest(requestCode)) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onGetAllPermissions()
            return
        }
        val denied = permissions.filterIndexed { index, _ ->
            grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        val askAgain = denied.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (askAgain || !callback.showPermissionsRationale(*denied)) {
            callback.onPermissionNotGranted(*denied)
        }
    }
}
