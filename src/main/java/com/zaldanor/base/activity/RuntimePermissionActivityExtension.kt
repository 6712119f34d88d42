package com.zaldanor.base.activity

import androidx.appcompat.app.AlertDialog
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.base.R
import com.zaldanor.utils.permission.PermissionUtils

/**
 * Extension that shows an alert explaining a needed permission: the positive button passes this
 * activity to PermissionUtils.toSetPermission, and the negative button, having no listener, only
 * dismisses the alert.
 */
fun RuntimePermissionActivity.showCustomSetPermissionDialog(message: String) {
    AlertDialog.Builder(this)
        .setTitle(R.string.mis_permission_dialog_title)
        .setMessage(message)
        .setPositiveButton(R.string.mis_permission_dialog_to_set) { dialog, which ->
            PermissionUtils.toSetPermission(this)
        }
        .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
        .create()
        .show()
}
