package com.zaldanor.utils.app

import android.app.Activity

/**
 * The activities that are alive, in the order they were created.
 */
object ActivityHelper {
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun addToList(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeFromList(activity: Activity) {
        activities.remove(activity)
    }
}
