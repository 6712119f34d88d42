package com.zaldanor.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider

object ImageUtils {
    /**
     * A content address of [bitmap] stored in the cache, for a share intent; null when it can't be
     * stored or there is no context.
     */
    fun getShareUri(context: Context?, bitmap: Bitmap?): Uri? = context?.let { ctx ->
        FileHelper.cacheImageFile(bitmap, 90)?.let { FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", it) }
    }
}
