package com.zaldanor.base.enums

/**
 * What a recognition starts from: a photo, a recorded sound, or a birding-camera shot.
 */
enum class CaptureDataType {
    TYPE_PHOTO,
    TYPE_SOUND,
    TYPE_BIRDING_CAMERA
}
