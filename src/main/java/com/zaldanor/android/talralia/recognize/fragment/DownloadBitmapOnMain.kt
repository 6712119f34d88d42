/*
 * Stores the bitmap on the view model, then passes it to downloadAction: directly on Android 13
 * and later, otherwise from the storage permission check's callback.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import android.os.Build
import com.zaldanor.android.ui.base.RuntimePermissionActivity
import com.zaldanor.utils.permission.PermissionUtils

fun CmsInfoFragment.downloadBitmap(bitmap: Bitmap, downloadAction: (bitmap: Bitmap) -> Unit) {
    birdingCameraViewModel.processedBitmap = bitmap
    (activity as? RuntimePermissionActivity)?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            downloadAction(bitmap)
        } else {
            // Older Android versions go through the permission check before saving
            PermissionUtils.checkPermission(
                it,
                PermissionUtils.STORAGE
            ) {
                downloadAction(bitmap)
            }
        }
    }
}
