/*
 * Loads the view model's imageUrl into a bitmap with Glide, then hands it to shareBitmap on the
 * main thread.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CmsInfoFragment.shareBitmapFromUrl(shareAction: (bitmap: Bitmap) -> Unit) {
    // get() blocks until loading ends, and a failed load throws instead of returning null.
    Glide.with(this)
        .asBitmap()
        .load(birdingCameraViewModel.imageUrl)
        .submit()
        .get()
        ?.let {
            withContext(Dispatchers.Main) { shareBitmap(it, shareAction) }
        }
}
