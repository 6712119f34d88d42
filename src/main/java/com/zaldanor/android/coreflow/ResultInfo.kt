/*
 * Holds the outcome of one recognition pass: the files used and kept, an optional location, the
 * source and cropped bitmaps, and the crop region. Because region is an Array, the generated
 * data-class equality would compare it by reference. So equals and hashCode are written out by
 * hand to compare it by content, and they check the other properties one by one.
 */
package com.zaldanor.android.coreflow

import android.graphics.Bitmap
import java.io.File

data class ResultInfo (
    val usingDetectMode: Boolean = false, // 是否使用了检测模式来识别
    val recognizeFile:File, // 使用图片大小
    val recognizeOriginalFile: File?, // 实际框框出来的原始图片
    val originalFile: File,  // 压缩大小
    val location: Location? = null, // 位置信息
    val originalBitmap:Bitmap, // 原始图片
    val croppedBitmap:Bitmap? = null, // 裁剪后的图片
    val region: Array<Float> = arrayOf(), // 裁剪区域比例（portrait）：[上, 左, 下, 右]
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ResultInfo

        if (usingDetectMode != other.usingDetectMode) return false
        if (recognizeFile != other.recognizeFile) return false
        if (recognizeOriginalFile != other.recognizeOriginalFile) return false
        if (originalFile != other.originalFile) return false
        if (location != other.location) return false
        if (originalBitmap != other.originalBitmap) return false
        if (croppedBitmap != other.croppedBitmap) return false
        // Content comparison makes two instances that each hold their own arrayOf(0.1f, 0.2f,
        // 0.9f, 0.8f) equal, where reference comparison would not.
        if (!region.contentEquals(other.region)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = usingDetectMode.hashCode()
        result = 31 * result + recognizeFile.hashCode()
        // Nullable properties contribute 0 when null, so two instances with both values null hash
        // alike.
        result = 31 * result + (recognizeOriginalFile?.hashCode() ?: 0)
        result = 31 * result + originalFile.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + originalBitmap.hashCode()
        result = 31 * result + (croppedBitmap?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals check above, which keeps hashCode consistent
        // with equals.
        result = 31 * result + region.contentHashCode()
        return result
    }
}
