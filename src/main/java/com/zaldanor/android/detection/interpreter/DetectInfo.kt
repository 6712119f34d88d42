/*
 * Pairs one detected region's float coordinates with its detection and strategy scores.
 */
package com.zaldanor.android.detection.interpreter

data class DetectInfo(
    var region: Array<Float>,
    val detectionScore: Float,
    val strategyScore: Float
) {
    /**
     * Prints the region's elements rather than the array's identity.
     */
    override fun toString(): String {
        return "DetectInfo(region=${region.contentToString()}, detectionScore=${detectionScore}, strategyScore=${strategyScore})"
    }
}
