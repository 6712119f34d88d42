package com.zaldanor.utils.ui

import android.graphics.Bitmap

object ImageUtils {
    /** [bitmap] scaled by the two factors, filtered. */
    fun scale(bitmap: Bitmap, scaleX: Float, scaleY: Float): Bitmap =
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * scaleX).toInt().coerceAtLeast(1), (bitmap.height * scaleY).toInt().coerceAtLeast(1), true)
}
