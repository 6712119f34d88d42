/*
 * Passes the results of a permission request on to the map fragment: getting every permission runs
 * onGranted, a refusal runs onNotGranted, and a rationale request shows a custom dialog whose OK
 * button sends the user to the permission settings through PermissionUtils.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import androidx.appcompat.app.AlertDialog
import com.zaldanor.android.talralia.splash.R
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.utils.permission.PermissionUtils
import com.zaldanor.utils.permission.callback.PermissionResultCallback

class LocationPermissionCallback(
        private val onGranted: () -> Unit,
        private val onNotGranted: () -> Unit,
        private val fragment: BirdingMapFragment,
        private val activity: RuntimePermissionActivity
) : PermissionResultCallback {

    override fun onGetAllPermissions() {
        onGranted()
    }

    override fun onPermissionNotGranted(vararg permissions: String?): Boolean {
        onNotGranted()
        return true    //Return true，不让这个类展示View
    }

    override fun showPermissionsRationale(vararg permissions: String?): Boolean {
        fragment.logEvent("locationnoticealert_show")
        // setCancelable(false) leaves OK, and with it the settings screen, as the only way to
        // close this dialog.
        AlertDialog.Builder(activity).setTitle(R.string.birdsnearby_asklocationcustompopup_title)
                .setMessage(R.string.irdsnearby_asklocationcustompopup_text)
                .setPositiveButton(R.string.text_ok
                ) { _, _ -> PermissionUtils.toSetPermission(activity) }
                .setCancelable(false).create().show()
        return true //Return true, 不让permissionUtils去显示框了
    }
}
