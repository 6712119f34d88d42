package com.zaldanor.utils.permission;

import com.zaldanor.utils.permission.callback.PermissionResultCallback;

/**
 * An activity that keeps the callback of its pending permission request and hands the result to
 * PermissionResultHandler.
 */
public interface PermissionResultResolver {

    void setPermissionResultCallback(PermissionResultCallback callback);
}
