/*
 * Lists the bird category filters, each pairing an English tag with a title string resource and an
 * image drawable, and lets a tag be resolved back to its entry.
 */
package com.zaldanor.android.talralia.splash.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zaldanor.android.talralia.splash.R

/**
 * ALL uses 0 as its image, which is never a valid drawable id.
 */
enum class BirdMapLikelyBirdTag(val tag: String,@StringRes val title:Int,@DrawableRes val image:Int) {
    ALL("All", R.string.home_all_text,0),
    HUMMINGBIRDS("Hummingbirds",R.string.home_birds_of_hummingbirds,R.drawable.image_home_birds_near_humming_birds),
    SONGBIRDS("Songbirds",R.string.likely_birds_songbirds_text,R.drawable.image_home_birds_near_song_birds),
    NIGHT_BIRDS("Night Birds",R.string.home_night_birds,R.drawable.image_home_birds_near_night_birds),
    BIRDS_OF_PREY("Birds of Prey",R.string.home_birds_of_prey,R.drawable.image_home_birds_near_prey_birds),
    WATER_BIRDS("Waterbirds",R.string.home_waterbirds_text,R.drawable.image_home_birds_near_water_birds),
    LAND_BIRDS("Landbirds",R.string.home_landbirds,R.drawable.image_home_birds_near_land_birds),
    MIGRATORY_BIRDS("Migratory Birds",R.string.home_migratory_birds,R.drawable.image_home_birds_near_migratory_birds),
    ;

    companion object {
        /**
         * The match is exact and case-sensitive, and returns null if nothing matches. For example,
         * "Waterbirds" gives WATER_BIRDS, but "Water Birds" gives null.
         */
        fun fromTag(tag: String): BirdMapLikelyBirdTag? {
            entries.forEach { if (it.tag == tag) return it }
            return null
        }
    }
}
