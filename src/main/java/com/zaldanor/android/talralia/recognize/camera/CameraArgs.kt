package com.zaldanor.android.talralia.recognize.camera

import androidx.camera.core.CameraSelector

class CameraArgs {
    /**
     * Starts at 0, which equals CustomCameraControlInterface.FLASH_OFF.
     */
    var flashMode = 0
    var zoom = 0
    var lensFacing = CameraSelector.LENS_FACING_BACK
}
