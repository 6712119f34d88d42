// Stand-in for the Google Maps SDK (play-services-maps), whose MapView needs the Google Play
// services app to hand over a map and so never does here. Written for this project: only the
// members the app (and android-maps-utils' heat maps) call; it keeps what is put on the map in
// memory and draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Nothing is drawn, so the visible region is the camera's target alone. */
public final class Projection {
    private final LatLng target;

    Projection(LatLng target) {
        this.target = target;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(target, target));
    }
}
