/*
 * Pairs a BirdViewPoint with an index and an address name that can be set later.
 */
package com.zaldanor.android.talralia.splash.api

import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint

data class BirdViewPointX(val index:Int, val birdViewPoint: BirdViewPoint, var addressName:String?) {
    constructor(birdViewPoint: BirdViewPoint) : this(0,birdViewPoint, null)
}
