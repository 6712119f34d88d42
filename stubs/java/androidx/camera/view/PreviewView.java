/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.view;

import android.content.Context;
import android.view.View;

import androidx.camera.core.MeteringPointFactory;

/** The preview surface: a plain view (there is no live picture here). */
public class PreviewView extends View {
    public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

    public enum ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;
    private ScaleType scaleType = ScaleType.FILL_CENTER;
    private CameraController controller;
    private final MeteringPointFactory meteringPointFactory = new MeteringPointFactory();

    public PreviewView(Context context) {
        super(context);
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    public void setImplementationMode(ImplementationMode mode) {
        implementationMode = mode;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    public CameraController getController() {
        return controller;
    }

    public void setController(CameraController controller) {
        this.controller = controller;
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return meteringPointFactory;
    }
}
