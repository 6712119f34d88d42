/*
 * The model families that DetectOptions can name; YOLOV5 is the only one.
 */
package com.zaldanor.android.detection.interpreter

enum class ModelType {
    YOLOV5
}
