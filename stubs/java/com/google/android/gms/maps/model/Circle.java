// Stand-in for the Google Maps SDK (play-services-maps); see com.google.android.gms.maps.MapView.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A circle on the map (the collection that holds it): centre and radius in metres. */
public final class Circle {
    private final Collection<Circle> map;
    private final LatLng center;
    private final double radius;

    public Circle(Collection<Circle> map, CircleOptions options) {
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
    }

    public void remove() {
        map.remove(this);
    }
}
