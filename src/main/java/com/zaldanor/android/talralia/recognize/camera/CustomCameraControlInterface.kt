/*
 * Control operations on an open camera, plus the two flash mode values meant for setFlash.
 */
package com.zaldanor.android.talralia.recognize.camera

interface CustomCameraControlInterface {
    fun takeCapture()
    fun zoom(zoom: Int)
    fun setFlash(flashMode: Int)
    fun release()

    companion object {
        const val FLASH_OFF = 0
        const val FLASH_TORCH = 1
    }
}
