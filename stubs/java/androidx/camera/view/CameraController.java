/*
 * Stand-in for CameraX (not served by the registries here): the members the app's camera code
 * calls. There is no camera device: a picture is "taken" by copying the image file that the JVM
 * property camera.image names (the tests and the start command set it; see README). Torch, flash
 * mode, zoom and focus requests are accepted and kept in the fields below.
 */
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public abstract class CameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final String IMAGE_PROPERTY = "camera.image";

    /** The last controller made, so a test can see what the app asked of the camera. */
    public static CameraController last;

    public static final class OutputSize {
        public final int aspectRatio;

        public OutputSize(int aspectRatio) {
            this.aspectRatio = aspectRatio;
        }
    }

    private static final class Zoom implements ZoomState {
        final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        public float getZoomRatio() {
            return ratio;
        }

        public float getMaxZoomRatio() {
            return 8f;
        }

        public float getMinZoomRatio() {
            return 1f;
        }
    }

    public CameraSelector cameraSelector;
    public int enabledUseCases;
    public OutputSize imageCaptureTargetSize;
    public boolean torch;
    public boolean tapToFocusEnabled = true;
    public boolean pinchToZoomEnabled = true;
    private int imageCaptureFlashMode = ImageCapture.FLASH_MODE_OFF;
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new Zoom(1f));
    private final CameraControl cameraControl = new CameraControl();

    CameraController(Context context) {
        last = this;
    }

    public void setCameraSelector(CameraSelector selector) {
        cameraSelector = selector;
    }

    public void setEnabledUseCases(int useCases) {
        enabledUseCases = useCases;
    }

    public void setImageCaptureTargetSize(OutputSize size) {
        imageCaptureTargetSize = size;
    }

    public ProcessCameraProvider.Future getInitializationFuture() {
        return new ProcessCameraProvider.Future();
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    public void setZoomRatio(float ratio) {
        zoomState.setValue(new Zoom(Math.max(1f, Math.min(8f, ratio))));
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public boolean isTapToFocusEnabled() {
        return tapToFocusEnabled;
    }

    public void setTapToFocusEnabled(boolean enabled) {
        tapToFocusEnabled = enabled;
    }

    public boolean isPinchToZoomEnabled() {
        return pinchToZoomEnabled;
    }

    public void setPinchToZoomEnabled(boolean enabled) {
        pinchToZoomEnabled = enabled;
    }

    public void enableTorch(boolean on) {
        torch = on;
    }

    public int getImageCaptureFlashMode() {
        return imageCaptureFlashMode;
    }

    public void setImageCaptureFlashMode(int mode) {
        imageCaptureFlashMode = mode;
    }

    /** Copies the file of camera.image to the output file on [executor]. */
    public void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        executor.execute(() -> {
            String source = System.getProperty(IMAGE_PROPERTY);
            try {
                if (source == null) throw new java.io.IOException("no picture: set " + IMAGE_PROPERTY);
                Files.copy(new File(source).toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onImageSaved(new ImageCapture.OutputFileResults(options.file));
            } catch (Exception e) {
                callback.onError(new ImageCaptureException(e.getMessage(), e));
            }
        });
    }
}
