/*
 * Holds the push type value for trial reminder pushes.
 */
package com.zaldanor.android.talralia.push

object PushManager {

    const val PUSH_TYPE_TRIAL_REMINDER =  3 //trial提醒
}
