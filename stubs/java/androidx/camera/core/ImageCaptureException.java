/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
