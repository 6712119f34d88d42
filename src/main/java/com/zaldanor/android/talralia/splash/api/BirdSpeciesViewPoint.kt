/*
 * Holds one species' CMS name and image data together with the view points where it was counted,
 * and reads its counts at a given location. Both lookups take the first view point whose location
 * equals the argument. From that view point they take the first count detail whose uid matches
 * this object's uid.
 */
package com.zaldanor.android.talralia.splash.api

import com.zaldanor.android.talralia.splash.extensions.getLikelyBirdAppearance
import com.zaldanor.component.generatedAPI.kotlinAPI.cms.CmsName
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.Point

class BirdSpeciesViewPoint {

    var cmsName: CmsName? = null
    var count: Int = 0
    var uid: String = ""
    var viewPoints = mutableListOf<BirdViewPoint>()
    val tags = mutableListOf<String>()
    fun getName(): String? {
        return cmsName?.name?.preferredName
    }

    fun getLatinName(): String? {
        return cmsName?.name?.latinName
    }

    fun getImage(): String? {
        return cmsName?.mainImage?.imageUrl
    }

    fun getAllTimeAppearance(location: Point): Int {
        // This sums every monthly count, and gives 0 when the location, the detail or the monthly
        // list is missing.
        return viewPoints.firstOrNull { it.location == location }?.birdCountDetails?.firstOrNull {
            it.uid == uid
        }?.monthlyCount?.sum() ?: 0
    }

    fun getLikelyBirdAppearance(location: Point, monthIndex: Int): Int {
        val birdCountDetail = viewPoints.firstOrNull { it.location == location }?.birdCountDetails?.firstOrNull {
            it.uid == uid
        }
        if(birdCountDetail == null) {
            return 0
        }
        return birdCountDetail.getLikelyBirdAppearance(monthIndex)
    }
}
