/*
 * Holds one country's code, display name and a single latitude/longitude point.
 */
package com.zaldanor.android.talralia.splash.map

data class CountryCoordinateData(val countryCode: String,
                                 val latitude: Double,
                                 val longitude: Double,
                                 val name: String)
