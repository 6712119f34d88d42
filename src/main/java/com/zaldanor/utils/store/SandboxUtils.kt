/*
 * Writes images into the shared pictures collection through MediaStore, in a subfolder named after
 * the album. Data that cannot be decoded gives false.
 */
package com.zaldanor.utils.store

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.zaldanor.android.core.app.AppContext
import java.io.File

object SandboxUtils {
    /** Saves an encoded image to the device's pictures, in [album]; true when it was written. */
    fun saveImage(data: ByteArray, album: String): Boolean =
        saveImage(BitmapFactory.decodeByteArray(data, 0, data.size), album)

    fun saveImage(bitmap: Bitmap?, album: String): Boolean {
        if (bitmap == null) return false
        val resolver = AppContext.peekContext().contentResolver
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond get the same display name.
        val name = "IMG_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // From Android 10 on, the folder goes in RELATIVE_PATH. Before that, the absolute file
            // path goes in DATA and the folder is created by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album)
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)
                dir.mkdirs()
                put(MediaStore.Images.Media.DATA, File(dir, name).absolutePath)
            }
        }
        // A failed insert returns false before anything is written.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // The result is compress's own result at JPEG quality 95, and a null stream gives false.
        return resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: false
    }
}
