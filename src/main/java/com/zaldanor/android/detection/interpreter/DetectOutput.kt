/*
 * Gathers detected regions with their strategy, extend value and score threshold, and turns them
 * into JSON with Gson.
 */
package com.zaldanor.android.detection.interpreter

import com.zaldanor.android.detection.enum_.Strategy

import com.google.gson.Gson

data class DetectOutput(
    val regions: Array<DetectInfo>,
    val strategy: Strategy,
    val extend: Float,
    val scoreThreshold: Float
) {

    /**
     * Gson serializes the fields reflectively, nesting each DetectInfo's array and scores.
     */
    fun convertToJson(): String {
        return Gson().toJson(this)
    }
}
