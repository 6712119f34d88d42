/*
 * Process-wide holder for the food and feeder type JSON URLs built from the configured host, the
 * shared option lists, and a fresh "All Types" entry.
 */
package com.zaldanor.android.talralia.splash

import com.zaldanor.android.core.app.AppContext

object FoodFeederCache {

    private val host by lazy { AppContext.getConfig("HOST") }

    /**
     * Built when the object initializes, so this first read forces host from config.
     */
    val foodTypeJson: String = "${host}/static/food_types.json"

    val feederTypeJson: String = "${host}/static/feeder_types.json"

    val foodOptionList: MutableList<FoodFeederItem> = ArrayList()
    val feederOptionList: MutableList<FoodFeederItem> = ArrayList()

    /**
     * A getter, so each read builds a new item; its imgUrl holds a drawable resource id, not a URL
     * string.
     */
    val newAllTypeItem: FoodFeederItem
        get() = FoodFeederItem(0).apply {
            desc = ""
            imgUrl = com.zaldanor.android.talralia.R.drawable.img_food_feeder_all_type
            name = "All Types"
            displayName = "All"
        }
}
