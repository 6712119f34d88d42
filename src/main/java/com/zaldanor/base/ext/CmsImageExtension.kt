package com.zaldanor.base.ext

import android.content.Context
import com.bumptech.glide.Glide
import com.zaldanor.base.R
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsImage
import com.zaldanor.utils.store.SandboxUtils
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
            val target = Glide.with(context).asBitmap().load(url).submit()
            try {
                SandboxUtils.saveImage(target.get(), album)
            } finally {
                Glide.with(context).clear(target)
            }
        }.getOrDefault(false)
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            ToastUtils.showShort(if (saved) R.string.text_save_success else R.string.text_save_failed)
        }
    }
}
