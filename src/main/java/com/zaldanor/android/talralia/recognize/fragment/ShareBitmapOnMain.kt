/*
 * Stores the bitmap on the view model, then passes it to shareAction without any permission check.
 */
package com.zaldanor.android.talralia.recognize.fragment

import android.graphics.Bitmap

fun CmsInfoFragment.shareBitmap(bitmap: Bitmap, shareAction: (bitmap: Bitmap) -> Unit) {
    birdingCameraViewModel.processedBitmap = bitmap
    shareAction(bitmap)
}
