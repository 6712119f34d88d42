package com.zaldanor.utils.permission.callback;

/**
 * The outcome of a permission request made through PermissionUtils.
 */
public interface PermissionResultCallback {

    /**
     * Every permission asked for is granted.
     */
    void onGetAllPermissions();

    /**
     * Some permissions were denied. Return true when handled, so that no default message is shown.
     */
    boolean onPermissionNotGranted(String... permissions);

    /**
     * Some permissions were denied and the system will not ask for them again, so only the
     * settings screen can grant them. Return true when handled.
     */
    boolean showPermissionsRationale(String... permissions);
}
