// Stand-in for the Google Maps SDK (play-services-maps), whose MapView needs the Google Play
// services app to hand over a map and so never does here. Written for this project: only the
// members the app (and android-maps-utils' heat maps) call; it keeps what is put on the map in
// memory and draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds one GoogleMap and hands it over at once. A long press picks the point at the camera's
 * target (nothing is projected); the background shows the map type.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMapType(GoogleMap.MAP_TYPE_NORMAL);
        setOnLongClickListener(v -> map.longClick());
    }

    void setMapType(int type) {
        setBackgroundColor(type == GoogleMap.MAP_TYPE_NORMAL ? 0xFFE8F0D8 : 0xFF3E5B3A);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
