/*
 * Builds and posts a status notification whose tap opens an activity and whose dismissal
 * broadcasts to NotificationReceiver; subclasses only supply the id, the target activity and any
 * intent extras. show asks createActivityIntent (which calls getActivityClass, then
 * configureIntent) and createDeleteIntent for the two PendingIntents, picks a channel id by the
 * alarm flag, creates that channel on Android O and later, then posts under getNotificationId.
 * cancel removes the notification by that same id, so the id must stay stable for an instance. The
 * context given at construction is the only shared state, reached by subclasses through
 * getContext.
 */
package com.galvevo.food.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.presentation.LandingActivity

import java.util.Random

abstract class BaseNotification {
    private var context: Context
    /**
     * Reassigned on every show call; it holds the last notification built.
     */
    private lateinit var notification: Notification

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Fixed explicit target for the delete broadcast built in createDeleteIntent.
     */
    private fun getReceiverClass(): Class<*> {
        return NotificationReceiver::class.java
    }

    /**
     * show posts and cancel removes under this value, so an implementation must return the same id
     * each time for cancel to remove what show posted.
     */
    protected abstract fun getNotificationId(): Int
    /**
     * Returning null makes createActivityIntent fall back to LandingActivity.
     */
    protected open fun getActivityClass(): Class<*>? {
        return null
    }

    /**
     * Hook run on the activity intent before the task flags are added; subclasses put their extras
     * here.
     */
    protected open fun configureIntent(intent: Intent) {}

    fun show(title: String?, ticker: String?, message: String?, icon: Int, ongoing: Boolean, alarm: Boolean) {
        // Random request codes for the content and delete PendingIntents
        val random = Random()
        // PendingIntents that differ only in extras count as the same one, so distinct request
        // codes keep this notification's intents from being matched with, and overwritten through
        // FLAG_UPDATE_CURRENT by, those of another notification.
        val reqCode = random.nextInt()
        val reqCodeDel = random.nextInt()
        // The !! means any override of createActivityIntent or createDeleteIntent must return a
        // non-null Intent, or show throws here.
        val resultPendingIntent = PendingIntent.getActivity(
                context, reqCode, createActivityIntent()!!, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val pendingDeleteIntent = PendingIntent.getBroadcast(context, reqCodeDel, createDeleteIntent()!!, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val channel: String
        // This id is used by both the builder and the NotificationChannel created below, so the
        // two always agree.
        channel =
                if (alarm) {
                    context.getString(com.galvevo.food.R.string.ParseAlarmNotifications)
                } else {
                    context.getString(com.galvevo.food.R.string.ParseDefaultChannel)
                }
        val builder = NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setContentIntent(resultPendingIntent)
                .setDeleteIntent(pendingDeleteIntent)
                .setAutoCancel(true)
                .setOngoing(ongoing)
        // With only-alert-once off, re-posting under the same id sounds and vibrates again.
        builder.setTicker(ticker).setOnlyAlertOnce(false)
        // Alarm notifications vibrate and play the bundled raw alarm sound; all others take every
        // default (sound, vibration, lights). On Android O and later the channel's settings govern
        // this instead.
        if (alarm) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(Uri.parse("android.resource://" + context.packageName + "/" + com.galvevo.food.R.raw.alarm))
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL)
        }
        notification = builder.build()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel must exist before notify on Android O and later. Creating an id that already
        // exists does not change its importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val short_name: CharSequence = "Notifications for updating your order status"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channel, short_name, importance)
            // Only the alarm channel gets the custom sound; the default channel keeps the system
            // sound.
            if (alarm) {
                val att = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                notificationChannel.setSound(Uri.parse("android.resource://" + context.packageName + "/" + com.galvevo.food.R.raw.alarm), att)
            }
            nm.createNotificationChannel(notificationChannel)
        }
        // A SecurityException from notify is recorded to Crashlytics and swallowed, so show
        // returns normally even when nothing was posted.
        try {
            nm.notify(getNotificationId(), notification)
        } catch (e: SecurityException) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Notification manager error", e))
        }
    }

    open fun cancel() {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(getNotificationId())
    }

    /**
     * Example: RatingNotification returns RatingActivity and adds order_id, giving an intent to
     * RatingActivity with that extra plus both flags.
     */
    protected open fun createActivityIntent(): Intent? {
        val activityClass = getActivityClass() ?: LandingActivity::class.java
        val intent = Intent(context, activityClass)
        configureIntent(intent)
        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP brings an
        // existing instance of the target to the top instead of stacking another on it.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(flags)
        return intent
    }

    protected fun getContext(): Context {
        return context
    }

    /**
     * setClass makes the broadcast explicit, so only NotificationReceiver gets it, whatever the
     * action string is.
     */
    protected open fun createDeleteIntent() : Intent? {
        val intent = Intent("com.parse.push.intent.DELETE")
        intent.setClass(context, getReceiverClass())
        return intent
    }
}
