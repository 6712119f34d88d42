package com.zaldanor

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's geocoder as the tests have it: a point's addresses come from [places], which
 * TestBackend.start() sets (none before), as Robolectric's AudioRecord takes its source.
 */
@Implements(Geocoder::class)
class DeviceGeocoder {
    companion object {
        var places: (latitude: Double, longitude: Double) -> List<Address> = { _, _ -> emptyList() }
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places(latitude, longitude).take(maxResults)
}
