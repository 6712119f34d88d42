/*
 * Bundles input width, height, count, normalization mean and deviation, and model type.
 */
package com.zaldanor.android.detection.interpreter

data class DetectOptions(
    val width: Int,
    val height: Int,
    val count: Int,
    val imageMean: Float,
    val imageStd: Float,
    val modelType: ModelType
)
