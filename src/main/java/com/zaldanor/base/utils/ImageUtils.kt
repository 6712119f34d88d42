package com.zaldanor.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

object ImageUtils {
    /** A file address of [bitmap] stored in the cache, for a share intent; null when it can't be stored. */
    fun getShareUri(context: Context?, bitmap: Bitmap?): Uri? = FileHelper.cacheImageFile(bitmap, 90)?.let { Uri.fromFile(it) }
}
