/*
 * Schedules and cancels one-shot wake-up alarms that, after a delay, broadcast an order id and
 * order type to a given receiver class. Both schedule and cancel rebuild the same PendingIntent
 * keyed by the order id, which is how cancel finds the alarm that schedule set.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.util2.getAlarmManager
import app.pribetra.PribeTraRepository

class AlarmPollScheduler(
    private val context: Context,
    private val broadcastReceiverClassName: Class<*>,
) : PribeTraRepository {

    private fun createIntent(orderId: Int, orderType: String): Intent {
        return Intent(context, broadcastReceiverClassName).apply {
            putExtra("poll_order_id", orderId)
            putExtra("poll_order_type", orderType)
        }
    }

    private fun createPendingIntent(orderId: Int, orderType: String): PendingIntent {
        // The request code is orderId, and extras play no part in PendingIntent matching.
        // Scheduling the same id with a different type therefore replaces the earlier alarm, and
        // FLAG_UPDATE_CURRENT swaps in the new extras.
        return PendingIntent.getBroadcast(
            context,
            orderId,
            createIntent(orderId, orderType),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    private fun scheduleAlarm(orderId: Int, orderType: String, delay: Long) {
        val alarmManager = context.getAlarmManager()
        // The delay is in milliseconds on the elapsed-realtime clock, so wall-clock changes don't
        // shift it. set() is inexact and lets the system defer delivery.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + delay,
            createPendingIntent(orderId, orderType),
        )
    }

    override suspend fun schedule(orderId: Int, orderType: String, delay: Long) {
        scheduleAlarm(orderId, orderType, delay)
    }

    override suspend fun cancel(orderId: Int, orderType: String) {
        val alarmManager = context.getAlarmManager()
        val pendingIntent = createPendingIntent(orderId, orderType)
        alarmManager.cancel(pendingIntent)
    }
}
