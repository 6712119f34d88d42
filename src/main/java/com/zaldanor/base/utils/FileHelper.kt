package com.zaldanor.base.utils

import android.graphics.Bitmap
import android.net.Uri
import com.zaldanor.android.core.app.AppContext
import java.io.File

/**
 * Image files of the app's cache folder, each under a new name.
 */
object FileHelper {
    private fun newFile(): File =
        File(AppContext.peekContext().applicationContext.cacheDir, "image_${System.nanoTime()}.jpg")

    /** Stores the bytes of an encoded image; null when they can't be written. */
    fun cacheImageFile(bytes: ByteArray): Uri? = try {
        Uri.fromFile(newFile().apply { writeBytes(bytes) })
    } catch (e: Exception) {
        null
    }

    /** Stores [bitmap] as a JPEG of [quality]; null for no bitmap or when it can't be written. */
    fun cacheImageFile(bitmap: Bitmap?, quality: Int = 100): File? = try {
        bitmap?.let { bmp -> newFile().apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, quality, it) } } }
    } catch (e: Exception) {
        null
    }
}
