/*
 * Callbacks a camera reports to its user: opening with a controller, errors, taken pictures, zoom
 * changes and focus taps.
 */
package com.zaldanor.android.talralia.recognize.camera

interface CustomCameraListener {
    fun onCameraOpened(controller: CustomCameraControlInterface?)

    fun onError(throwable: Throwable)

    fun onPictureTaken(result: CaptureResult)

    fun onZoomChanged(zoom: Int, maxZoom: Int, minZoom: Int)

    fun onFocusTap()
}
