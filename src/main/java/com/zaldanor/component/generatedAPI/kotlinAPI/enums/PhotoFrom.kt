package com.zaldanor.component.generatedAPI.kotlinAPI.enums

/**
 * Where an identified photo came from; value is sent as photo_from.
 */
enum class PhotoFrom(val value: Int) {
    FRONT_CAMERA(0),
    BACK_CAMERA(1),
    ALBUM(2)
}
