/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
