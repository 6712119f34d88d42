/*
 * Mutable camera settings holder, defaulting to flash off, zoom 0 and the back lens.
 */
package com.zaldanor.android.talralia.recognize.camera

import androidx.camera.core.CameraSelector

class CameraArgs {
    var flashMode = CustomCameraControlInterface.FLASH_OFF
    var zoom = 0
    var lensFacing = CameraSelector.LENS_FACING_BACK
}
