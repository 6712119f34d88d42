package com.zaldanor.android.detection.interpreter

import android.graphics.Bitmap
import com.zaldanor.android.detection.enum_.Strategy

/**
 * A detector: finds birds in a picture and gives their boxes, best first, each as
 * [top, left, bottom, right] in parts (0 to 1) of the picture's height and width.
 */
abstract class BaseInterpreter(val options: DetectOptions) {

    fun detect(
        bitmap: Bitmap,
        iouThreshold: Float = 0.45f,
        strategy: Strategy = Strategy.smart,
        extend: Float = 1.0f,
        scoreThreshold: Float = 0.25f
    ): DetectOutput {
        val found = run(bitmap).filter { it.detectionScore >= scoreThreshold }.sortedByDescending { it.detectionScore }
        // Non-maximum suppression: a box overlapping a better one by more than the threshold goes.
        val kept = mutableListOf<DetectInfo>()
        for (info in found) {
            if (kept.none { iou(it.region, info.region) > iouThreshold }) kept.add(info)
        }
        val scored = kept.map { info ->
            val r = info.region
            val area = (r[2] - r[0]) * (r[3] - r[1])
            val centre = 1f - (Math.abs((r[0] + r[2]) / 2 - 0.5f) + Math.abs((r[1] + r[3]) / 2 - 0.5f))
            val score = when (strategy) {
                Strategy.score -> info.detectionScore
                Strategy.area -> area
                Strategy.smart -> info.detectionScore * (area + centre)
            }
            DetectInfo(expand(r, extend), info.detectionScore, score)
        }.sortedByDescending { it.strategyScore }
        return DetectOutput(scored.toTypedArray(), strategy, extend, scoreThreshold)
    }

    /** The raw boxes with their scores. */
    protected abstract fun run(bitmap: Bitmap): List<DetectInfo>

    /** Frees what the detector holds; it finds nothing after this. */
    open fun close() {}

    private fun iou(a: Array<Float>, b: Array<Float>): Float {
        val h = minOf(a[2], b[2]) - maxOf(a[0], b[0])
        val w = minOf(a[3], b[3]) - maxOf(a[1], b[1])
        if (h <= 0 || w <= 0) return 0f
        val inter = h * w
        return inter / ((a[2] - a[0]) * (a[3] - a[1]) + (b[2] - b[0]) * (b[3] - b[1]) - inter)
    }

    private fun expand(r: Array<Float>, extend: Float): Array<Float> {
        val dh = (r[2] - r[0]) * (extend - 1) / 2
        val dw = (r[3] - r[1]) * (extend - 1) / 2
        return arrayOf((r[0] - dh).coerceAtLeast(0f), (r[1] - dw).coerceAtLeast(0f), (r[2] + dh).coerceAtMost(1f), (r[3] + dw).coerceAtMost(1f))
    }
}
