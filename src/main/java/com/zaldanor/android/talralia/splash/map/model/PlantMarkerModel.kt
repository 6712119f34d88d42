/*
 * Wraps an Item as a map marker and keeps the marker's visibility matched to the visible flag,
 * whichever of the two is set first.
 */
package com.zaldanor.android.talralia.splash.map.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.mirivex.generatedAPI.api.model.Item

class PlantMarkerModel(item: Item) : BaseMarkerModel<Item>(item) {
    var selected = false

    override var marker: Marker?
        get() = super.marker
        set(value) {
            super.marker = value
            // A newly attached marker takes on the current visible value.
            value?.isVisible = visible
        }
    var visible = true
        set(value) {
            field = value
            // Changing visible updates any marker already attached.
            marker?.isVisible = field
        }

    var isVip = false

    init {
        isVip = item.owner?.vipInfo?.isVip ?: false
        // A missing latitude or longitude becomes 0.0.
        latLng = LatLng(item.latitude ?: 0.0, item.longitude ?: 0.0)
    }
}
