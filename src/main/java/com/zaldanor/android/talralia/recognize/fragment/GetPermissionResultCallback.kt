package com.zaldanor.android.talralia.recognize.fragment

import androidx.fragment.app.Fragment
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.activity.showCustomSetPermissionDialog
import com.zaldanor.utils.permission.callback.PermissionResultCallback
import com.zaldanor.utils.ui.ToastUtils

/**
 * Runs [onGranted] once every permission asked for is granted; a denial shows a toast, a
 * permanent one the dialog that leads to the settings with [rationale].
 */
class GetPermissionResultCallback(
    private val onGranted: () -> Unit,
    private val fragment: Fragment,
    private val rationale: String
) : PermissionResultCallback {
    override fun onGetAllPermissions() = onGranted()

    override fun onPermissionNotGranted(vararg permissions: String?): Boolean {
        ToastUtils.showShort(R.string.text_permission_denied_try_after)
        return true
    }

    override fun showPermissionsRationale(vararg permissions: String?): Boolean {
        (fragment.activity as? RuntimePermissionActivity)?.showCustomSetPermissionDialog(rationale)
        return true
    }
}
