package com.zaldanor.android.detection.enum_

/**
 * How the detector picks among the boxes it finds: the highest score, the largest box, or
 * ("smart") score weighted by size and nearness to the centre.
 */
enum class Strategy {
    score,
    area,
    smart
}
