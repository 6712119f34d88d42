package com.zaldanor.utils.permission.callback

import android.app.Activity
import android.widget.Toast
import com.zaldanor.utils.R

/**
 * Forwards each outcome to the wrapped callback, which may be null; a denial it leaves unhandled
 * is shown as a short message.
 */
open class PermissionResultCallbackImpl(
    private val activity: Activity,
    private val callback: PermissionResultCallback?
) : PermissionResultCallback {

    override fun onGetAllPermissions() {
        callback?.onGetAllPermissions()
    }

    override fun onPermissionNotGranted(vararg permissions: String?): Boolean {
        if (callback?.onPermissionNotGranted(*permissions) != true) {
            Toast.makeText(activity, R.string.text_permission_denied_try_after, Toast.LENGTH_SHORT).show()
        }
        return true
    }

    override fun showPermissionsRationale(vararg permissions: String?): Boolean =
        callback?.showPermissionsRationale(*permissions) == true
}
