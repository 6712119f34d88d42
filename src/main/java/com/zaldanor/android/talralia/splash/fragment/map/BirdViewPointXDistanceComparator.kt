/*
 * Orders BirdViewPointX wrappers by the distance from the user location to each wrapped
 * birdViewPoint, nearest first, using the same LocationUtil.distance measure as the plain
 * BirdViewPoint comparator.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.android.talralia.splash.api.BirdViewPointX
import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location

class BirdViewPointXDistanceComparator(private val userLocation: Location) : Comparator<BirdViewPointX> {
    override fun compare(o1: BirdViewPointX, o2: BirdViewPointX): Int {
        // Both distances are worked out again on every comparison; nothing is cached between
        // calls.
        val distance1 = LocationUtil.distance(userLocation.latitude, userLocation.longitude, o1.birdViewPoint.location.latitude, o1.birdViewPoint.location.longitude);
        val distance2 = LocationUtil.distance(userLocation.latitude, userLocation.longitude, o2.birdViewPoint.location.latitude, o2.birdViewPoint.location.longitude);
        return distance1.compareTo(distance2)
    }
}
