/*
 * Fills in the address name of one candidate item: the geocoder lookup runs on
 * Dispatchers.Default, then the result is stored on the BirdViewPointX and the adapter row at
 * index is redrawn.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.android.talralia.splash.extensions.getMostLocalAddressName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveCandidateAddress(
        fragment: BirdingMapFragment,
        birdViewPointX: BirdViewPointX,
        index: Int,
        latitude: Double,
        longitude: Double,
        defaultLocation: String
) {
    val addressName = withContext(Dispatchers.Default) {
        // A null geocoder gives a null addressName, which is still written back to the item.
        fragment.geocoder?.getMostLocalAddressName(latitude, longitude, defaultLocation)
    }
    birdViewPointX.addressName = addressName
    fragment.candidateAdapter.notifyItemChanged(index)
}
