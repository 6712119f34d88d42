/*
 * Saves a bitmap to sandbox storage under the name PictureBird, then shows a success toast on the
 * main thread or an error toast if saving throws.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import android.util.Log
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.recognize.R
import com.zaldanor.utils.stability.LogUtils
import com.zaldanor.utils.store.SandboxUtils
import com.zaldanor.utils.ui.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveBitmapToSandbox(bitmap: Bitmap) {
    try {
        SandboxUtils.saveImage(bitmap, "PictureBird")
        withContext(Dispatchers.Main) { showSaveSuccess() }
    } catch (e: Exception) {
        // Stack traces are logged only in debug mode; the error toast shows either way.
        if (AppContext.isDebugMode()) {
            LogUtils.e(Log.getStackTraceString(e))
        }
        ToastUtils.showError(R.string.save_album_text_fail)
    }
}
