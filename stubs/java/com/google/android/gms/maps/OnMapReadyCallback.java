// Stand-in for the Google Maps SDK (play-services-maps), whose MapView needs the Google Play
// services app to hand over a map and so never does here. Written for this project: only the
// members the app (and android-maps-utils' heat maps) call; it keeps what is put on the map in
// memory and draws no map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
