/*
 * Schedules and cancels one-shot broadcasts to the given receiver class through AlarmManager,
 * keyed by request code, so cancelAlarm must get the same code that scheduleAlarm used.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import jobs.JobScheduler
import app.util2.getAlarmManager

class AlarmScheduler(
    private val context: Context,
    private val broadcastReceiverClassName: Class<*>
) : JobScheduler {

    /**
     * The same receiver class and request code give an equal PendingIntent whatever the extras, so
     * FLAG_UPDATE_CURRENT swaps the extras of a pending one in place.
     */
    private fun createPendingIntent(requestCode: Int, extras: Bundle = Bundle()): PendingIntent {
        val intent = Intent(context, broadcastReceiverClassName).apply {
            putExtras(extras)  // Pass any additional data to the receiver
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override suspend fun scheduleAlarm(requestCode: Int, delayMillis: Long, extras: Bundle) {
        val alarmManager = context.getAlarmManager()
        // Uses the boot-relative clock, so changing wall time does not move the alarm; a delay of
        // 5000 fires about five seconds from now and wakes the device.
        val triggerTime = SystemClock.elapsedRealtime() + delayMillis

        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            triggerTime,
            createPendingIntent(requestCode, extras)
        )
    }

    override suspend fun cancelAlarm(requestCode: Int) {
        val alarmManager = context.getAlarmManager()
        // Extras are left out because they take no part in PendingIntent matching.
        alarmManager.cancel(createPendingIntent(requestCode))
    }
}
