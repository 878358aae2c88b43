/*
 * Converts between epoch milliseconds and text: clock times and countdowns going out, API and
 * ISO-style date strings coming in. Parsers never throw ParseException; a null or unreadable input
 * is recorded to Crashlytics and ends as 0. Every call builds a fresh SimpleDateFormat, so no
 * instance is shared between threads.
 */
package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    @JvmStatic
    fun formatTime(time_ms: Long): String {
        return createTimeFormat().format(Date(time_ms))
    }

    private fun createDateTimeFormat(): DateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            // Output and API parsing use a fixed +02:00 offset, whatever the device's zone, so
            // formatTime(0) gives "02:00".
            timeZone = TimeZone.getTimeZone("GMT+02:00")
        }
    }

    private fun createTimeFormat(): DateFormat {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+02:00")
        }
    }

    @JvmStatic
    fun parseApiDate(apiDate: String?): Long {
        if (apiDate == null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("ApiDate parsing failed for date: null!!!"))
            return 0
        }
        // A ParseException here is logged, and then parseIsoDate gets a try, which has its own
        // fallback.
        try {
            return createDateTimeFormat().parse(apiDate)?.time ?: 0
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("ApiDate parsing failed for date: $apiDate", e))
            return parseIsoDate(apiDate)
        }
    }

    @JvmStatic
    fun parseIsoDate(isoDate: String?): Long {
        if (isoDate == null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("IsoDate parsing failed for date: null!!!"))
            return 0
        }
        try {
            // These patterns set no zone, so the device's default zone applies. Text left over
            // after the seconds, such as an offset, is not read.
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(isoDate)?.time ?: 0
        } catch (e: ParseException) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("IsoDate parsing failed for date: $isoDate", e))
            return try {
                // fall back to the old API date format
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(isoDate)?.time ?: 0
            } catch (e2: Exception) {
                // Once both patterns fail, 0 is returned after each failure has been logged.
                FirebaseCrashlytics.getInstance().recordException(Throwable("OldApiDate parsing failed for date: $isoDate", e2))
                0
            }
        }
    }

    /**
     * A time still ahead as the whole minutes left to it ("25 min", at least 1); a time already
     * passed as its clock time (formatTime, "18:45").
     */
    @JvmStatic
    fun formatCountdown(timeMillis: Long): String {
        val millisLeft = timeMillis - System.currentTimeMillis()
        if (millisLeft <= 0) return formatTime(timeMillis)
        // Whole minutes round down, with 1 as the floor: 90 000 ms left gives "1 min", and 30 000
        // ms gives 0, which is raised to "1 min".
        return "${maxOf(1L, millisLeft / 60_000L)} min"
    }
}
