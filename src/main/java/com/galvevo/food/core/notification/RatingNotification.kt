/*
 * Shows a per-order prompt to rate a finished order and schedules the alarm that triggers it.
 * scheduleRatingAlarm sets a wake-up alarm 30 minutes after the order's ETA; when it fires,
 * OnRatingAlarmReceiver gets the order id from the intent action. Instances come from forOrderId
 * or forOrder. showRatingPrompt builds the text and posts it through its own showNotification,
 * whose back stack runs LandingActivity then RatingActivity. cancel removes both the notification
 * and the pending alarm, which are matched through the id-derived notification id and the
 * id-carrying intent action.
 */
package com.galvevo.food.core.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.DateFormat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.galvevo.domain.model.order.isCompletedSuccessfully
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.collectEtaMillis
import com.galvevo.domain.model.restaurant_order.deliveryEtaMillis
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.ratings.RatingActivity

/**
 * orderId is always set; the full order is optional.
 */
class RatingNotification private constructor(context: Context, private val orderId: Int) : BaseNotification(context) {
    /**
     * Set only through forOrder. While it is null, the prompt has no subtitle.
     */
    private var order: RestaurantOrderDTO? = null

    private constructor(context: Context, order: RestaurantOrderDTO) : this(context, order.id) {
        this.order = order
    }

    /**
     * Used by the inherited show path; showRatingPrompt builds its own intents in
     * showNotification.
     */
    override fun configureIntent(intent: Intent) {
        intent.putExtra("order_id", orderId)
    }

    /**
     * Also removes the scheduled alarm, so a cancelled order's prompt is neither shown nor fired
     * later.
     */
    override fun cancel() {
        super.cancel()
        cancelAlarm(getContext(), orderId)
    }

    override fun getActivityClass(): Class<*>? {
        return RatingActivity::class.java
    }

    override fun getNotificationId(): Int {
        // Example: order 42 hashes "RatingNotification42", giving the same id for every instance
        // made for that order.
        return (TAG + orderId).hashCode()
    }

    private fun showNotification(title: String, ticker: String, message: String, icon: Int, orderId: Int) {
        // The task stack makes back navigation from RatingActivity land on LandingActivity rather
        // than leave the app.
        val basePendingIntent = TaskStackBuilder.create(getContext())
        val baseIntent = Intent(getContext(), LandingActivity::class.java)
        baseIntent.putExtra("landing_skip_splash", true)
        basePendingIntent.addNextIntent(baseIntent)
        val intent = Intent(getContext(), RatingActivity::class.java)
        intent.putExtra("order_id", orderId)
        basePendingIntent.addNextIntent(intent)
        // Using orderId as the request code gives each order its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same order is shown again.
        val resultPendingIntent = basePendingIntent.getPendingIntent(orderId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channel = getContext().getString(com.galvevo.food.R.string.ParseDefaultChannel)
        val builder = NotificationCompat.Builder(
                getContext(), channel)
                .setContentIntent(resultPendingIntent)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setOngoing(false)
        val nm = NotificationManagerCompat.from(getContext())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel's display name is its id string.
            val channelObj = NotificationChannel(channel, channel, importance)
            nm.createNotificationChannel(channelObj)
        }

        // Without the notification permission the method returns quietly; the channel has still
        // been created.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return
        }
        nm.notify(getNotificationId(), builder.build())
    }

    fun showRatingPrompt() {
        // Copied into a local val so the mutable property can be smart-cast after the null check.
        val order = order
        // Example: with no invoice number and orderId 42, this gives "42".
        val displayOrderId = order?.invoiceNumber ?: "$orderId"
        val title = getContext().getString(com.galvevo.food.R.string.rateOrder)
        val subtitle = if (order == null) {
            ""
        } else {
            // Delivery orders get the delivery wording; all other orders get the general one. Both
            // are formatted with displayOrderId.
            getContext().getString(if (order.isDelivery) com.galvevo.food.R.string.rateTheDeliveryBody else com.galvevo.food.R.string.rateYourOrder, displayOrderId)
        }

        // The ticker joins title and subtitle with a space; when order is null it is the title
        // plus a trailing space.
        val builder = """$title $subtitle"""
        val notificationIcon = com.galvevo.food.R.drawable.ic_star_notification
        showNotification(title, builder, subtitle, notificationIcon, orderId)
    }

    companion object {
        private val TAG = RatingNotification::class.java.simpleName

        /**
         * Returns without scheduling when the context is null, the order did not complete
         * successfully, or the chosen ETA is zero or negative.
         */
        fun scheduleRatingAlarm(context: Context?, order: RestaurantOrderDTO) {
            if (context == null) {
                return
            }
            if (!order.isCompletedSuccessfully) {
                return
            }
            // Delivery orders use the delivery ETA; collection orders use the collect ETA.
            val orderEtaMillis = if (order.isDelivery) {
                order.deliveryEtaMillis
            } else {
                order.collectEtaMillis
            }
            if (orderEtaMillis <= 0) {
                return
            }

            // set an alarm 30 minutes after the order ETA
            val amount: Long = 1000 * 60 * 30
            // Example: an ETA of 1,000,000 ms plus 1,800,000 ms gives an alarm at 2,800,000 ms.
            val alarmTime: Long = orderEtaMillis + amount
            val timeFormat = "yyyy-MM-dd HH:mm:ss"
            // Formatted only for the debug log line below.
            val dateString: CharSequence = DateFormat.format(timeFormat, alarmTime)
            Log.d(TAG, "Setting rating alarm for order ${order.id} at $dateString")
            scheduleAlarm(context, order.id, alarmTime)
        }

        private fun scheduleAlarm(context: Context, orderId: Int, time: Long) {
            // An existing alarm for the order is left as it is, so scheduling again does not move
            // its time.
            if (hasAlarm(context, orderId)) {
                return
            }
            // Every order uses request code 0; the action string holding the order id is what
            // keeps their PendingIntents apart.
            val pendingIntent =
                    PendingIntent.getBroadcast(context, 0, createAlarmIntent(context, orderId), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val desiredType = AlarmManager.RTC_WAKEUP
            // Indexed assignment calls AlarmManager.set. RTC_WAKEUP uses wall-clock time and wakes
            // the device.
            alarmManager[desiredType, time] = pendingIntent
        }

        private fun hasAlarm(context: Context, orderId: Int): Boolean {
            // With FLAG_NO_CREATE the call returns null when no matching PendingIntent exists, so
            // a non-null result means an alarm is pending.
            return PendingIntent.getBroadcast(context, 0, createAlarmIntent(context, orderId), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null
        }

        private fun createAlarmIntent(context: Context, orderId: Int): Intent {
            val intent = Intent(context, OnRatingAlarmReceiver::class.java)
            // OnRatingAlarmReceiver parses this action back into the order id.
            intent.action = orderId.toString()
            return intent
        }

        private fun cancelAlarm(context: Context, orderId: Int) {
            // Remove any alarm set previously for this order; alarms are told apart by the intent action
            val pendingIntent =
                    PendingIntent.getBroadcast(context, 0, createAlarmIntent(context, orderId), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
            // Cancelling the PendingIntent itself makes hasAlarm return false afterwards, so a
            // later scheduleRatingAlarm can set a new alarm.
            pendingIntent.cancel()
        }

        /**
         * With no order attached, the prompt gets only a title and no body text.
         */
        fun forOrderId(context: Context, orderId: Int): RatingNotification {
            return RatingNotification(context, orderId)
        }

        fun forOrder(context: Context, rating:  RestaurantOrderDTO): RatingNotification {
            return RatingNotification(context, rating)
        }
    }
}
