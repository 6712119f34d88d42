package com.zaldanor.android.coreflow

/**
 * Short-edge sizes, in pixels, of the image kept for upload and of the one sent to recognition.
 */
data class ResizeConfig(
    val uploadAwsImageShortEdgeSize: Int = 1080,
    val recognizeImageShortEdgeSize: Int = 640
)
