package com.zaldanor.base.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.zaldanor.base.R
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.utils.ui.ToastUtils
import java.util.concurrent.Executors

/** A CMS picture for this address. */
fun String.toCmsImage(): CmsImage = CmsImage(this)

private val saver = Executors.newSingleThreadExecutor()

/**
 * Downloads the picture at url and saves it in the gallery's album folder; a toast tells how it
 * went.
 */
fun Context.saveImageFromUrl(url: String, album: String) {
    val context = applicationContext
    saver.execute {
        val saved = runCatching {
            val bitmap = Glide.with(context).asBitmap().load(url).submit().get()
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.isSuccess
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            ToastUtils.showShort(if (saved) R.string.text_save_success else R.string.text_save_failed)
        }
    }
}
