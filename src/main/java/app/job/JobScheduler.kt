package app.job

import android.os.Bundle

/**
 * Schedules one-off background work under a request code, and cancels it by the same code.
 */
interface JobScheduler {

    suspend fun scheduleAlarm(requestCode: Int, delayMillis: Long, extras: Bundle)

    suspend fun cancelAlarm(requestCode: Int)
}
