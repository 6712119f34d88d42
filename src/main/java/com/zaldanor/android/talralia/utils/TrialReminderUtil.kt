/*
 * Schedules a one-off alarm that fires TrialReminderReceiver after a given number of days, and the
 * receiver posts a single notification. Scheduling reads AppContext, so it only works after
 * AppContext.init has run, which BaseApplication.onCreate does. The receiver creates its channel
 * each time it fires, so the notification works even on the first delivery.
 */
package com.zaldanor.android.talralia.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zaldanor.android.core.app.AppContext
import com.zaldanor.android.talralia.R
import com.zaldanor.android.talralia.push.PushManager

/**
 * Reminds a user who started a free trial, before it turns into a paid plan, with a notification.
 */
object TrialReminderUtil {
    /**
     * Used both when creating the channel and when building the notification, so the notification
     * always lands in the channel just created.
     */
    private const val CHANNEL_ID = "trial_reminder"

    /** Schedules the reminder [daysLater] days from now, unless the user turned notifications off. */
    fun remindUserToAttentionTrialIfNeeded(daysLater: Int) {
        val context = AppContext.peekContext().applicationContext
        // When notifications are turned off, nothing is scheduled at all, and no reminder is set
        // for later either.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        // daysLater * DAY_IN_MILLIS is an Int times a Long, so it is computed as a Long; 3 days
        // adds 259,200,000 ms. The request code and intent are the same on every call, so the
        // PendingIntent matches the previous one, and AlarmManager replaces any earlier alarm
        // instead of adding a second.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + daysLater * DateUtils.DAY_IN_MILLIS,
            PendingIntent.getBroadcast(
                context, PushManager.PUSH_TYPE_TRIAL_REMINDER,
                Intent(context, TrialReminderReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /** Shows the reminder when its time comes. */
    class TrialReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // Creating a channel that already exists does not make a duplicate, so calling this on
            // each delivery is harmless.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.trial_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
            // The notification id is the same constant as the alarm's request code, so a new
            // reminder replaces one still showing. setAutoCancel removes it when the user taps it.
            manager.notify(
                PushManager.PUSH_TYPE_TRIAL_REMINDER,
                NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(context.getString(R.string.trial_reminder_title))
                    .setContentText(context.getString(R.string.trial_reminder_text))
                    .setAutoCancel(true)
                    .build()
            )
        }
    }
}
