package jobs

import android.os.Bundle

/**
 * Runs background work later, identified by a request code: scheduling again with the same code
 * replaces the earlier job, and cancel drops it. AlarmScheduler does this with AlarmManager.
 */
interface JobScheduler {

    /** Fires the job [requestCode] after [delayMillis], handing it [extras]. */
    suspend fun scheduleAlarm(requestCode: Int, delayMillis: Long, extras: Bundle)

    suspend fun cancelAlarm(requestCode: Int)

    suspend fun schedule(requestCode: Int, delayMillis: Long, extras: Bundle) =
        scheduleAlarm(requestCode, delayMillis, extras)

    suspend fun cancel(requestCode: Int) = cancelAlarm(requestCode)
}
