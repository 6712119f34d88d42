package com.zaldanor.base.manager

import android.graphics.Bitmap

/**
 * Bitmap helpers.
 */
object BitmapManager {
    /** The bitmap scaled by scale in both directions (at least one pixel). */
    fun resize(bitmap: Bitmap, scale: Float): Bitmap = Bitmap.createScaledBitmap(
        bitmap,
        maxOf(1, (bitmap.width * scale).toInt()),
        maxOf(1, (bitmap.height * scale).toInt()),
        true
    )
}
