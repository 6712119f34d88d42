/*
 * Wraps a CameraX PreviewView in a frame that takes every touch for itself. Single taps start
 * focus and exposure metering at the touched point and then call onTapFocus. Pinches scale the
 * controller's zoom ratio at twice the gesture's speed, clamped to the camera's range.
 * setCameraController attaches the controller both features act on; while it is null, a tap still
 * calls onTapFocus but nothing is focused or zoomed.
 */
package com.zaldanor.android.talralia.recognize.camera

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import androidx.camera.core.FocusMeteringAction
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import kotlin.math.max
import kotlin.math.min

/**
 *  相机预览视图
 *
 */
class CustomCameraPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(
    context, attrs
), ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The tap is consumed: focus runs first, then the optional callback.
     */
    private val onTapGestureDetector: GestureDetector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                focusOn(event.x, event.y)
                onTapFocus?.invoke()
                return true
            }
        })

    private val scaleGestureDetector: ScaleGestureDetector = ScaleGestureDetector(context, this)
    val cameraXPreviewView: PreviewView = PreviewView(context)
    private var cameraController: CameraController? = null
    /**
     * Metering point sizes are fractions of the preview, so the focus area is 1/6 and the exposure
     * area 1/6 × 1.5 = 0.25.
     */
    private val afSize = 1f / 6f
    // exposure metering area is 1.5x the focus area
    private val aeSize = afSize * 1.5f

    var onTapFocus: (() -> Unit)? = null

    /**
     * The screen stays on while this view is shown; -1, -1 is MATCH_PARENT, and FILL_CENTER fills
     * the frame by cropping the preview.
     */
    init {
        setKeepScreenOn(true)
        cameraXPreviewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        cameraXPreviewView.scaleType = PreviewView.ScaleType.FILL_CENTER
        addView(cameraXPreviewView, -1, -1)
    }

    fun setCameraController(cameraController: CameraController?) {
        this.cameraController = cameraController
        cameraXPreviewView.controller = cameraController
        // The controller's own tap and pinch handling is switched off because this view runs its
        // own gesture detectors.
        cameraController?.isTapToFocusEnabled = false
        cameraController?.isPinchToZoomEnabled = false
    }

    /**
     * Because of the short-circuit ||, the scale detector gets an event only when the tap detector
     * did not consume it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return onTapGestureDetector.onTouchEvent(event) ||
            scaleGestureDetector.onTouchEvent(event) ||
            super.onTouchEvent(event)
    }

    /**
     * Intercepting every event sends all touches to this view's onTouchEvent, so the child
     * PreviewView receives none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val cameraController = this.cameraController
        if (cameraController != null) {
            onPinchToZoom(detector.scaleFactor, cameraController)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }

    private fun onPinchToZoom(
        pinchToZoomScale: Float,
        cameraController: CameraController
    ) {
        // Before the camera reports a zoom state there is nothing to scale from, so the pinch is
        // ignored.
        val zoomState = cameraController.getZoomState().value ?: return

        // Example: ratio 2.0 with a pinch factor of 1.1 becomes 1.2, giving 2.4, which is then
        // clamped between minZoomRatio and maxZoomRatio.
        cameraController.setZoomRatio(
            min(
                max((zoomState.zoomRatio * speedUpZoomBy2X(pinchToZoomScale)), zoomState.minZoomRatio),
                zoomState.maxZoomRatio
            )
        )
    }

    /**
     * The focus point and the larger exposure point share the tapped position; with no controller
     * attached no metering starts.
     */
    private fun focusOn(x: Float, y: Float) {
        val autoFocusPoint = cameraXPreviewView.meteringPointFactory
            .createPoint(x, y, afSize)

        val autoExposurePoint = cameraXPreviewView.meteringPointFactory
            .createPoint(x, y, aeSize)

        val action = FocusMeteringAction.Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
            .addPoint(autoExposurePoint, FocusMeteringAction.FLAG_AE)
            .build()

        cameraController?.cameraControl?.startFocusAndMetering(action)
    }

    /**
     * Doubles the distance from 1: 1.1 becomes 1.2 and 0.9 becomes 0.8. A factor below 0.5 gives a
     * value below zero, such as 0.4 becoming -0.2, which the caller's clamp then raises to
     * minZoomRatio.
     */
    private fun speedUpZoomBy2X(scaleFactor: Float): Float {
        return if (scaleFactor > 1) {
            ((scaleFactor - 1) * 2 + 1).toFloat()
        } else {
            (1 - (1 - scaleFactor) * 2).toFloat()
        }
    }
}
