/*
 * Pairs each search radius in km with a map zoom level.
 */
package com.zaldanor.android.talralia.splash.enums

enum class Radius(val radius: Int, val zoom: Float) {
    FiveKM(5, 11.428572f),
    TenKM(10, 10.476191f),
    ThirtyKM(30, 9.04762f),
    FiftyKM(50, 8.285714f),
    HundredKM(100, 7.1428576f);

    val drawingRadius: Double
        get() = radius * 1000 * 1.2


    companion object {
        /**
         * An unknown value, such as 20, gives TenKM.
         */
        fun fromValue(value: Int): Radius {
            values().find { it.radius == value }?.let {
                return it
            }
            return TenKM
        }
    }
}
