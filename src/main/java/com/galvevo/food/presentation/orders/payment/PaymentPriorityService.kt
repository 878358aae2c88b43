/*
 * Runs as a foreground service while a payment is in progress, showing a notification that opens
 * OrderPaymentActivity when tapped. On Android O and later it first creates the notification
 * channel the notification needs, and it cannot be bound, only started.
 */
package com.galvevo.food.presentation.orders.payment

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.galvevo.food.R

class PaymentPriorityService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager? =
                getSystemService(NotificationManager::class.java)

            // The same string serves as both the channel id and its visible name, and the builder
            // below looks the channel up by that id.
            val channelName: CharSequence = getString(R.string.payment_notification_channel)
            val channel = NotificationChannel(
                getString(R.string.payment_notification_channel),
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager!!.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(this, OrderPaymentActivity::class.java)

        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = NotificationCompat.Builder(this, getString(R.string.payment_notification_channel))
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(getString(R.string.payment_notification_title))
            .setContentText(getString(R.string.payment_notification_message))
            .setContentIntent(pendingIntent)
            .build()

        // The notification id comes from the class object's hash code, so repeated starts in the
        // same process reuse one id and update the same notification.
        startForeground(PaymentPriorityService::class.java.hashCode(), notification)

        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY
    }
}
