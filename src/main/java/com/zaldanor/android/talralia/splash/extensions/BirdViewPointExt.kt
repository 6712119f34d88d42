package com.zaldanor.android.talralia.splash.extensions

import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdCountDetail
import com.zaldanor.component.generatedAPI.kotlinAPI.map.birdingmap.BirdViewPoint

private const val HOTSPOT_THRESHOLD = 100
private const val MONTH_COUNT = 12

/**
 * Number of bird count details recorded at this view point over all time
 */
fun BirdViewPoint.getAllTimeAppearance(): Int {
    // Counts entries in birdCountDetails, so entries that share a uid are counted separately.
    return birdCountDetails.size
}

/**
 * Calculates the number of species likely to be seen around a month
 *
 * @param monthIndex Current month index
 * @return Number of species with appearances in the month or its neighbouring months
 */
fun BirdViewPoint.getLikelyBirdAppearance(monthIndex: Int): Int {
    val mostLikelyTimes = birdCountDetails.map {
        it.getLikelyBirdAppearance(monthIndex)
    }
    // Counts entries whose three-month sum is positive, not the sums themselves; sums 3, 0 and 7
    // give 2.
    return mostLikelyTimes.filter {
        it > 0
    }.size
}

/**
 * Calculates the number of appearances of species seen in the past all the time
 *
 * @param uid Species ID
 * @return Number of appearances of the species in the past all the time
 */
fun BirdViewPoint.getAllTimeAppearanceByUid(uid: String): Int {
    return birdCountDetails.filter { it.uid == uid }.size
}

/**
 * Calculate the number of appearances of species seen around a month
 *
 * @param monthIndex Month index
 * @param uid Species ID
 * @return Number of matching entries with appearances in the month or its neighbouring months
 */
fun BirdViewPoint.getLikelyBirdAppearanceByUid(monthIndex: Int, uid: String): Int {
    val mostLikelyTimes = birdCountDetails.filter {
        it.uid == uid
    }.map {
        it.getLikelyBirdAppearance(monthIndex)
    }
    // Counts matching entries, so this exceeds 1 only when several entries share the uid.
    return mostLikelyTimes.filter {
        it > 0
    }.size
}

/**
 * Determine whether this location is a hotspot
 *
 * @return true if this location is a hotspot, false if not.
 */
fun BirdViewPoint.isHotSpot(): Boolean {
    // Strictly greater: exactly 100 entries is not a hotspot.
    return birdCountDetails.size > HOTSPOT_THRESHOLD
}

val BirdViewPoint.isHotSpot: Boolean @JvmName("isHotSpotValue") get() = isHotSpot()

/**
 * Calculate the number of appearances of a species in a month and its neighbouring months
 *
 * @param monthIndex Current month index
 * @return Sum of the counts of the previous, current and next month
 */
fun BirdCountDetail.getLikelyBirdAppearance(monthIndex: Int): Int {
    // Months wrap around the year: monthIndex 0 uses 11 as the previous month, and 11 uses 0 as
    // the next. Adding MONTH_COUNT keeps the remainder non-negative.
    val lastMonthIndex = (monthIndex - 1 + MONTH_COUNT) % MONTH_COUNT
    val nextMonthIndex = (monthIndex + 1 + MONTH_COUNT) % MONTH_COUNT
    // Indices missing from monthlyCount add 0, so a short list does not throw.
    return monthlyCount.getOrElse(lastMonthIndex) { 0 } +
            monthlyCount.getOrElse(nextMonthIndex) { 0 } +
            monthlyCount.getOrElse(monthIndex) { 0 }
}
