/*
 * Orders bird view points by their distance from the user location given at construction, so a
 * list sorted with it starts with the nearest point.
 */
package com.zaldanor.android.talralia.splash.fragment.map

import com.zaldanor.base.utils.LocationUtil
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.component.generatedAPI.kotlinAPI.recognize.Location

class BirdViewPointDistanceComparator(private val userLocation: Location) : Comparator<BirdViewPoint> {
    override fun compare(o1: BirdViewPoint, o2: BirdViewPoint): Int {
        val distance1 = LocationUtil.distance(userLocation.latitude, userLocation.longitude, o1.location.latitude, o1.location.longitude);
        val distance2 = LocationUtil.distance(userLocation.latitude, userLocation.longitude, o2.location.latitude, o2.location.longitude);
        // Negative when o1 is closer; equal distances give zero, so a stable sort keeps such
        // points in their input order.
        return distance1.compareTo(distance2)
    }
}
