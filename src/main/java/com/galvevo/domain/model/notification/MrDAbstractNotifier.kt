/*
 * Builds an order-status notification from the given texts, icon and flags, registers its channel
 * on Android 8 and later, and posts it under notificationId, which cancel later uses to remove it.
 * Subclasses set the open properties before calling buildNotification. buildNotification wraps the
 * content and delete intents in PendingIntents, picks the WooHoo or default channel, applies
 * silent or audible settings, and on a SecurityException while posting retries with different
 * defaults.
 */
package com.galvevo.domain.model.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import app.util2.getNotificationManager

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.security.SecureRandom

/**
 * Base class for building and showing order status notifications.
 */
abstract class MrDAbstractNotifier
    (
    private val context: Context
) {
    open var activity: Class<out Activity>? = null
    open var notificationId: Int = 0
    open var notificationReceiver: Class<out BroadcastReceiver?> = BroadcastReceiver::class.java
    // Both defaults are read from the private getters while the base constructor runs, so they use
    // the values activity, notificationId and notificationReceiver return at that moment; later
    // changes to those properties do not rebuild them.
    open var contentIntent: Intent? = this.privateContentIntent
    open var deleteIntent: Intent? = this.privateDeleteIntent
    open var silent: Boolean = false
    private var notification: Notification? = null

    /**
     * Creates the default contentIntent.
     */
    private val privateContentIntent: Intent
        get() {
            // setClass makes this broadcast explicit, so it is delivered to notificationReceiver
            // rather than resolved by the action alone.
            val intent = Intent("com.parse.push.intent.OPEN")
            intent.setClass(this.context, notificationReceiver)

            if (activity != null) {
                val activityIntent = Intent(
                    context,
                    activity
                )
                addIntentExtras(activityIntent)
                // FLAG_ONE_SHOT lets the activity launch fire once, and the request code is
                // notificationId, so a later build for the same id and activity updates this
                // PendingIntent's extras instead of creating a second one.
                val pi = PendingIntent.getActivity(
                    this.context,
                    this.notificationId,
                    activityIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                intent.putExtra("launchActivity", pi)
            }

            return intent
        }

    /**
     * A helper method to add any extra data into the intent.
     *
     * @param intent
     * The client's intent object.
     */
    open fun addIntentExtras(intent: Intent) {
        // Do nothing
    }

    /**
     * Creates the default deleteIntent.
     */
    private val privateDeleteIntent: Intent
        get() {
            val intent = Intent("com.parse.push.intent.DELETE")
            intent.setClass(this.context, notificationReceiver)
            return intent
        }

    /**
     * Show notification with custom sound.
     *
     * @param tickerText String
     * @param alert String
     * @param iconResId Int
     * @param sound Int
     * @param ongoing Boolean
     */
    open fun buildNotification(
        title: String?,
        tickerText: String?,
        alert: String?,
        iconResId: Int,
        sound: Int?,
        ongoing: Boolean,
        wooHoo: Boolean
    ) {
        // Create PendingIntents
        val secureRandom = SecureRandom()
        // Random request codes keep each build's PendingIntents distinct from earlier ones, so
        // FLAG_UPDATE_CURRENT does not overwrite intents held by an older notification that is
        // still showing.
        val pendingContentIntentRequestCode = secureRandom.nextInt()
        val pendingDeleteIntentRequestCode = secureRandom.nextInt()

        // Android 12 and later require every PendingIntent to declare its mutability, hence
        // FLAG_IMMUTABLE.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        val sdkInt = Build.VERSION.SDK_INT
        // A null contentIntent or deleteIntent gives a null PendingIntent, which the builder
        // accepts; the notification then has no tap or dismiss action.
        val pendingContentIntent = if (this.contentIntent == null) {
            null
        } else {
            PendingIntent.getBroadcast(
                context,
                pendingContentIntentRequestCode,
                this.contentIntent,
                flags
            )
        }
        val pendingDeleteIntent = if (this.deleteIntent == null) {
            null
        } else {
            PendingIntent.getBroadcast(
                context,
                pendingDeleteIntentRequestCode,
                this.deleteIntent,
                flags
            )
        }

        // Determine notification channel based on type
        val channelId: String
        val builder: NotificationCompat.Builder

        // channelId is reused below to create the NotificationChannel, so the builder and the
        // registered channel match; the two branches differ only in channel.
        if (wooHoo) {
            channelId = "notification_channel_woohoo"
            // Build notification on the WooHoo channel
            builder = NotificationCompat.Builder(
                this.context,
                channelId
            )
                .setContentTitle(title)
                .setContentText(alert)
                .setSmallIcon(iconResId)
                .setAutoCancel(true)
                .setOngoing(ongoing)
                .setContentIntent(pendingContentIntent)
                .setDeleteIntent(pendingDeleteIntent)
        } else {
            channelId = "notification_channel_default"
            // Build notification on the default channel
            builder = NotificationCompat.Builder(
                this.context,
                channelId
            )
                .setContentTitle(title)
                .setContentText(alert)
                .setSmallIcon(iconResId)
                .setAutoCancel(true)
                .setOngoing(ongoing)
                .setContentIntent(pendingContentIntent)
                .setDeleteIntent(pendingDeleteIntent)
        }

        // Silent builds turn lights off and alert only once, so reposting under the same id stays
        // quiet; audible builds set the ticker and alert on every post.
        if (this.silent) {
            builder.setLights(0, 0, 0).setOnlyAlertOnce(true)
        } else {
            builder.setTicker(tickerText)
                .setOnlyAlertOnce(false)
            // On Android 8 and later, sound and vibration come from the channel, so these builder
            // settings matter mainly on older versions; the WooHoo sound is the raw resource id in
            // sound, addressed by an android.resource URI.
            if (wooHoo) {
                // Vibrate and play the custom sound
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSound(Uri.parse("android.resource://" + this.context.packageName + "/" + sound))
            } else {
                // Use system sound/vibrate
                builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            }
        }

        // The built Notification is kept in the field so the silent overrides and the
        // SecurityException retry below can edit it before posting.
        this.notification = builder.build()

        // Silence sound and vibration
        if (this.silent) {
            if (this.notification != null) {
                this.notification!!.sound = Uri.EMPTY
            }
            if (this.notification != null) {
                this.notification!!.vibrate = longArrayOf(0)
            }
        }

        val nManager = context.getNotificationManager()
        // Creating a channel whose id already exists does not change its sound or importance, so
        // edits to those here only reach installs where the channel is new.
        if (sdkInt >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Notifications for updating your order status",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Register custom sound for WooHoo notifications
            if (wooHoo) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                channel.setSound(
                    Uri.parse("android.resource://${this.context.packageName}/$sound"),
                    audioAttributes
                )
            }

            nManager.createNotificationChannel(channel)
        }

        // A SecurityException from posting is recorded in Crashlytics and the notification is
        // reposted with changed defaults; an exception from that second notify is not caught.
        try {
            nManager.notify(this.notificationId, this.notification)
        } catch (exception: SecurityException) {
            // Don't crash the application because we couldn't vibrate the phone.
            FirebaseCrashlytics.getInstance()
                .recordException(
                    Throwable(
                        "Unable to vibrate phone for notification.",
                        exception
                    )
                )

            // Try to display notification without vibration since special NotificationManger
            // permission is missing
            this.notification!!.defaults = 0

            // After defaults are cleared, non-silent builds get lights and sound back but not
            // vibration; silent builds keep no defaults.
            if (!this.silent) {
                if (this.notification != null) {
                    this.notification?.defaults =
                        (this.notification?.defaults ?: 0) or Notification.DEFAULT_LIGHTS
                }
                if (this.notification != null) {
                    this.notification?.defaults =
                        (this.notification?.defaults ?: 0) or Notification.DEFAULT_SOUND
                }
            }

            nManager.notify(this.notificationId, this.notification)
        }
    }

    /**
     * Cancels the notification.
     */
    open fun cancel() {
        // Only the notification under the current notificationId is removed, so changing the id
        // after posting leaves the earlier one visible.
        val nManager = context.getNotificationManager()
        nManager.cancel(this.notificationId)
    }
}
