// Stand-in for the Google Maps SDK (play-services-maps); see com.google.android.gms.maps.MapView.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A marker on the map (the collection that holds it), with the options it was added with. */
public final class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean visible = true;

    public Marker(Collection<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
