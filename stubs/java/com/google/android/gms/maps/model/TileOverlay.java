// Stand-in for the Google Maps SDK (play-services-maps); see com.google.android.gms.maps.MapView.
package com.google.android.gms.maps.model;

/** An overlay of its provider's tiles; nothing is drawn, so no tile is ever cached. */
public final class TileOverlay {
    private final TileProvider provider;

    public TileOverlay(TileOverlayOptions options) {
        this.provider = options.tileProvider;
    }

    public void clearTileCache() {
    }
}
