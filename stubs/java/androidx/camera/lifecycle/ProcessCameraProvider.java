/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.lifecycle;

import android.content.Context;

import java.util.concurrent.Executor;

/** The process's camera provider; there is one camera, always available. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    /** A future that is already complete: listeners run at once on their executor. */
    public static final class Future {
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return INSTANCE;
        }
    }

    public static Future getInstance(Context context) {
        return new Future();
    }

    public void unbindAll() {
    }
}
