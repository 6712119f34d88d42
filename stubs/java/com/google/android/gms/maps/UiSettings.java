// Stand-in for the Google Maps SDK (play-services-maps), whose MapView needs the Google Play
// services app to hand over a map and so never does here. Written for this project: only the
// members the app (and android-maps-utils' heat maps) call; it keeps what is put on the map in
// memory and draws no map.
package com.google.android.gms.maps;

/** The map's controls and gestures, switched on or off. */
public final class UiSettings {
    private boolean myLocationButton = true, mapToolbar = true, compass = true, zoomControls;
    private boolean tilt = true, rotate = true, scroll = true, zoom = true;

    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        tilt = rotate = scroll = zoom = enabled;
    }
}
