/*
 * Chooses between an all-time detail view and a most-likely one.
 */
package com.zaldanor.android.talralia.splash.enums

enum class DetailType {
    ALL_TIME,
    MOST_LIKELY
}
