/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();
}
