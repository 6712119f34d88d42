/*
 * Loads the view model's imageUrl into a bitmap with Glide and passes it to downloadBitmap on the
 * main thread.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CmsInfoFragment.downloadBitmapFromUrl(downloadAction: (bitmap: Bitmap) -> Unit) {
    // get() blocks the calling thread until the load finishes.
    Glide.with(this)
        .asBitmap()
        .load(birdingCameraViewModel.imageUrl)
        .submit()
        .get()
        ?.let {
            withContext(Dispatchers.Main) { downloadBitmap(it, downloadAction) }
        }
}
