/*
 * Routes runtime permission results through PermissionResultHandler and lets one registered
 * PermissionResultCallback react to them. When the handler asks for a rationale, the registered
 * callback gets the first chance. If it declines, a dialog offers to open the permission settings
 * through PermissionUtils.toSetPermission. showSetPermissionDialog offers the same settings dialog
 * with a message the caller supplies.
 */
package com.zaldanor.android.ui.base;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zaldanor.android.core.route.RouteableActivity;
import com.zaldanor.base.R;
import com.zaldanor.utils.permission.PermissionResultHandler;
import com.zaldanor.utils.permission.PermissionResultResolver;
import com.zaldanor.utils.permission.PermissionUtils;
import com.zaldanor.utils.permission.callback.PermissionResultCallback;
import com.zaldanor.utils.permission.callback.PermissionResultCallbackImpl;

public abstract class RuntimePermissionActivity extends RouteableActivity<String> implements PermissionResultResolver {

    private PermissionResultCallback permissionResultCallback;


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // forward the result to the callback
        PermissionResultHandler.handlePermissionsResult(this, requestCode, permissions, grantResults, new PermissionResultCallbackImpl(this, permissionResultCallback) {
            @Override
            public boolean showPermissionsRationale(String... permissions) {
                // notify callback
                if (RuntimePermissionActivity.this.permissionResultCallback != null) {
                    boolean callbackHandled = RuntimePermissionActivity.this.permissionResultCallback.showPermissionsRationale(permissions);
                    // The default dialog appears only when a callback exists and returns false;
                    // with no callback stored, nothing is shown.
                    if (!callbackHandled) {
                        new AlertDialog.Builder(RuntimePermissionActivity.this)
                                .setTitle(R.string.permission_dialog_title)
                                .setMessage(R.string.text_permission_denied_try_after)
                                .setPositiveButton(R.string.permission_dialog_to_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtils.toSetPermission(RuntimePermissionActivity.this);
                                    }
                                })
                                .setNegativeButton(R.string.text_cancel, null)
                                .create()
                                .show();
                    }
                }
                // True is returned in every branch, so the handler is told the rationale was dealt
                // with even when no dialog was shown.
                return true;
            }
        });
    }

    @Override
    public void setPermissionResultCallback(PermissionResultCallback callback) {
        // Only one callback is kept: a later call replaces the earlier one, and null turns off
        // both the callback and the fallback dialog.
        permissionResultCallback = callback;
    }

    public void showSetPermissionDialog(String message) {
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_dialog_to_set, (DialogInterface dialog, int which) -> {
                    PermissionUtils.toSetPermission(RuntimePermissionActivity.this);
                })
                .setNegativeButton(R.string.text_cancel, null)
                .create()
                .show();
    }

}
