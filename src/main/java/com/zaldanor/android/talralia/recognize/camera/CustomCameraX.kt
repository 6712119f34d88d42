/*
 * Wraps CameraX so a custom preview view can show a camera and take still pictures, reporting
 * results, zoom changes and errors to a listener. init stores the arguments and listener and waits
 * for the camera provider on the main thread. bindPreview then builds a controller, attaches it to
 * the preview view and, once the controller is ready, announces the open camera and starts
 * forwarding zoom state. takeCapture, zoom and the torch call in setFlash do nothing while the
 * controller is null. release detaches everything and shuts the capture executor, after which init
 * may run again.
 */
package com.zaldanor.android.talralia.recognize.camera

import android.content.Context
import android.util.Log
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaldanor.android.core.data.logEventBundleOf
import com.zaldanor.android.core.route.analysis.LogEventRequest
import com.zaldanor.android.core.route.analysis.LogExceptionRequest
import java.io.File
import java.util.concurrent.Executors

/**
 * CameraX-based implementation of [CustomCameraControlInterface].
 * Uses [LifecycleCameraController] for preview and [ImageCapture] for still capture.
 */
class CustomCameraX(private val context: Context, private val previewView: CustomCameraPreviewView) :
    CustomCameraControlInterface {

    internal lateinit var customCameraListener: CustomCameraListener
    private lateinit var cameraArgs: CameraArgs
    private lateinit var lifecycleOwner: LifecycleOwner
    private val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    private var cameraProvider: ProcessCameraProvider? = null
    private var cameraController: LifecycleCameraController? = null
    private var started = false
    /**
     * Zoom ratios passed to and from the listener and zoom() are integers scaled by this factor,
     * so a ratio of 2.5 travels as 250.
     */
    private val zoomMagniScale = 100
    /**
     * Kept as a var because release shuts this executor down and init replaces a shut one with a
     * fresh single thread.
     */
    private var captureExecutor = Executors.newSingleThreadExecutor()

    fun init(cameraArgs: CameraArgs, lifecycleOwner: LifecycleOwner, customCameraListener: CustomCameraListener) {
        // started blocks repeated init calls; release and every failure path clear it so a later
        // init can retry.
        if (started) return
        started = true
        if (captureExecutor.isShutdown) captureExecutor = Executors.newSingleThreadExecutor()
        this.cameraArgs = cameraArgs
        this.lifecycleOwner = lifecycleOwner
        this.customCameraListener = customCameraListener
        cameraProviderFuture.addListener(
            {
                // The provider future may complete after the owner is destroyed, in which case
                // nothing is bound.
                if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@addListener
                runCatching {
                    cameraProvider = cameraProviderFuture.get()
                    bindPreview(cameraProvider!!)
                }.onFailure { t ->
                    started = false
                    errorReporter(t)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun bindPreview(cameraProvider: ProcessCameraProvider) = runCatching {
        // Clears use cases bound earlier through the shared provider before the new controller
        // binds to the owner.
        cameraProvider.unbindAll()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(cameraArgs.lensFacing)
            .build()

        cameraController = LifecycleCameraController(context).apply {
            setCameraSelector(cameraSelector)
            setEnabledUseCases(CameraController.IMAGE_CAPTURE)
            // Requests 4:3 output for still captures.
            setImageCaptureTargetSize(CameraController.OutputSize(AspectRatio.RATIO_4_3))
            bindToLifecycle(lifecycleOwner)
        }
        cameraController?.let {
            previewView.setCameraController(it)
            previewView.onTapFocus = {
                customCameraListener.onFocusTap()
            }
            // onCameraOpened and the zoom observer wait until the controller has finished
            // initializing, and they run on the main thread.
            it.initializationFuture?.addListener(
                {
                    if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return@addListener
                    customCameraListener.onCameraOpened(this)
                    initListener()
                },
                ContextCompat.getMainExecutor(context)
            )
        }
    }.onFailure { t ->
        started = false
        errorReporter(t)
    }

    private fun initListener() {
        // Each value is scaled and truncated, e.g. ratios 1.8, 10 and 1 are reported as 180, 1000
        // and 100.
        cameraController?.zoomState?.observe(lifecycleOwner) {
            customCameraListener.onZoomChanged(
                it.zoomRatio.times(zoomMagniScale).toInt(),
                it.maxZoomRatio.times(zoomMagniScale).toInt(),
                it.minZoomRatio.times(zoomMagniScale).toInt()
            )
        }
    }

    /**
     * Writes the capture to a cache file, reads it back, deletes the file and delivers a
     * [CaptureResult] via [CustomCameraListener.onPictureTaken].
     */
    override fun takeCapture() {
        // The timestamped file in the cache directory is deleted on success, on a read failure and
        // on a capture error.
        val captureFile = File(context.cacheDir, "camerax_${System.currentTimeMillis()}.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(captureFile).build()
        cameraController?.takePicture(outputOptions, captureExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                try {
                    // Runs on captureExecutor; the bytes are read fully before the file is
                    // deleted, and only the listener call is moved to the main thread.
                    val data = captureFile.readBytes()
                    captureFile.delete()
                    ContextCompat.getMainExecutor(context).execute {
                        customCameraListener.onPictureTaken(CaptureResult(data))
                    }
                } catch (t: Throwable) {
                    captureFile.delete()
                    errorReporter(t)
                }
            }

            override fun onError(exception: ImageCaptureException) {
                captureFile.delete()
                errorReporter(exception)
            }
        })
    }

    override fun zoom(zoom: Int) {
        // The requested value is stored even when it is rejected below.
        cameraArgs.zoom = zoom
        val zoomFloat = zoom.toFloat() / zoomMagniScale
        // A zero or negative input is ignored, while 150 becomes a ratio of 1.5.
        if (zoomFloat <= 0f) return
        cameraController?.setZoomRatio(zoomFloat)
    }

    /**
     * Flash mode 1 turns the torch on, anything else turns it off; the still-capture flash
     * itself is always kept off.
     */
    override fun setFlash(flashMode: Int) {
        cameraArgs.flashMode = flashMode
        val shouldFlash = flashMode == CustomCameraControlInterface.FLASH_TORCH
        cameraController?.enableTorch(shouldFlash)
        // The capture flash is switched off on every call, whatever mode was requested.
        cameraController?.imageCaptureFlashMode = ImageCapture.FLASH_MODE_OFF
    }

    override fun release() {
        started = false
        previewView.onTapFocus = null
        // The preview view is detached before the controller unbinds, and the tap callback is
        // cleared first so it stops reaching the listener.
        previewView.setCameraController(null)
        cameraController?.unbind()
        cameraController = null
        captureExecutor.shutdown()
    }

    /** Log, report to analytics, and surface error to user */
    private fun errorReporter(t: Throwable) {
        // Uses the exception's class name when it carries no message.
        logEventBundleOf("content" to (t.message ?: t.javaClass.simpleName)).let {
            LogEventRequest("camerax_error_debug", it).post()
        }
        LogExceptionRequest(t).post()
        Log.e("CustomCameraX", "camera error", t)
        ContextCompat.getMainExecutor(context).execute {
            // The lateinit listener is only called once it has been assigned, and that call is
            // posted to the main thread.
            if (::customCameraListener.isInitialized) {
                customCameraListener.onError(t)
            }
        }
    }
}
