/* Stand-in for CameraX (not served by the registries here): the members the app's camera code calls. See README. */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 2;

    /** The points with their flags, in the order they were added. */
    public final List<MeteringPoint> points;
    public final List<Integer> flags;

    private FocusMeteringAction(List<MeteringPoint> points, List<Integer> flags) {
        this.points = points;
        this.flags = flags;
    }

    public static final class Builder {
        private final List<MeteringPoint> points = new ArrayList<>();
        private final List<Integer> flags = new ArrayList<>();

        public Builder(MeteringPoint point, int flag) {
            addPoint(point, flag);
        }

        public Builder addPoint(MeteringPoint point, int flag) {
            points.add(point);
            flags.add(flag);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(points, flags);
        }
    }
}
