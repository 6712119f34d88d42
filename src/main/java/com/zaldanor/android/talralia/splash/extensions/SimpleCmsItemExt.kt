/*
 * Reads values from a CMS item's key-value fields by key, splitting comma lists. It returns an
 * empty result when the key or the field list is missing.
 */
package com.zaldanor.android.talralia.splash.extensions

import com.zaldanor.component.generatedAPI.kotlinAPI.cms.SimpleCmsItem

fun SimpleCmsItem.getFoodTypeList():List<String>{
    // Items are not trimmed after the split, so "Seed, Suet" gives "Seed" and " Suet".
    return fields?.firstOrNull { it.key == "Feed:FoodType" }?.value?.split(",") ?: emptyList()
}

fun SimpleCmsItem.getFeederTypeList():List<String>{
    return fields?.firstOrNull { it.key == "Feed:FeederType" }?.value?.split(",") ?: emptyList()
}


fun SimpleCmsItem.getAudioLink():String{
    return fields?.firstOrNull { it.key == "ID:SoundIllustration" }?.value ?: ""
}

val SimpleCmsItem.audioLink: String @JvmName("audioLink") get() = getAudioLink()
