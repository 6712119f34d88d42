// Stand-in for the Google Maps SDK (play-services-maps); see com.google.android.gms.maps.MapView.
package com.google.android.gms.maps.model;

/** A marker image: a drawable resource or a bitmap. */
public final class BitmapDescriptor {
    final int resourceId;
    final android.graphics.Bitmap bitmap;

    BitmapDescriptor(int resourceId, android.graphics.Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
