/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.core;

/** The bound camera's control: a focus request is accepted and recorded (there is no lens to move). */
public final class CameraControl {
    public FocusMeteringAction lastFocus;

    public void startFocusAndMetering(FocusMeteringAction action) {
        lastFocus = action;
    }
}
