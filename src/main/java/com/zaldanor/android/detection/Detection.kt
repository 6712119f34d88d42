package com.zaldanor.android.detection

import android.graphics.Bitmap
import com.zaldanor.android.detection.interpreter.DetectOptions
import com.zaldanor.android.detection.interpreter.ModelType

object Detection {
    /** The input of the app's YOLOv5 model: 320×320 RGB, pixel values scaled to 0..1. */
    @JvmStatic
    fun getDefaultYolov5Options(): DetectOptions = DetectOptions(320, 320, 1, 0f, 255f, ModelType.YOLOV5)

    @get:JvmName("defaultYolov5OptionsValue")
    val defaultYolov5Options: DetectOptions get() = getDefaultYolov5Options()

    /**
     * The part of [bitmap] inside [region], given as [top, left, bottom, right] in parts (0 to 1)
     * of the bitmap's height and width, the order every box of the app uses.
     */
    @JvmStatic
    fun cropImage(bitmap: Bitmap, region: Array<Float>): Bitmap {
        val top = (region[0] * bitmap.height).toInt().coerceIn(0, bitmap.height - 1)
        val left = (region[1] * bitmap.width).toInt().coerceIn(0, bitmap.width - 1)
        val bottom = (region[2] * bitmap.height).toInt().coerceIn(top + 1, bitmap.height)
        val right = (region[3] * bitmap.width).toInt().coerceIn(left + 1, bitmap.width)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }
}
