package com.zaldanor.android.coreflow

/**
 * Where a picture was taken, in degrees.
 */
data class Location(val latitude: Double, val longitude: Double)
