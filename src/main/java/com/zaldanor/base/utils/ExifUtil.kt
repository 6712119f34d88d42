package com.zaldanor.base.utils

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

object ExifUtil {
    /** The EXIF data of the image at [uri]; null when there is none or it can't be read. */
    fun getExifInterface(context: Context?, uri: Uri?): ExifInterface? = try {
        if (context == null || uri == null) null
        else context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
    } catch (e: Exception) {
        null
    }
}
