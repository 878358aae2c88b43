/*
 * Implements ClockService with the system clock and with parsing of time strings, all in a fixed
 * GMT+02:00 zone. timeOf moves an HH:mm time onto today's date. parseTimestamp first tries the ISO
 * form with a 'T' separator, then the form with a space, both through SafeRunner.
 */
package app.location

import clock.ClockService
import app.util.SafeRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

public class TimeProvider : ClockService {
    companion object;

    override fun now(): Long = System.currentTimeMillis()

    override fun timeOf(time: String): Long {
        val format = SimpleDateFormat("HH:mm").apply {
            timeZone = TimeZone.getTimeZone("GMT+02:00")
        }

        // For "14:30", parsing gives 1 January 1970 at 14:30 in GMT+2. The year, month and day are
        // then replaced with today's, so the result is today at 14:30:00 in that zone.
        return format.parse(time)?.let { date ->
            val currentDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"))
            // Uses the same zone as the parser so that the calendar fields line up.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"))
            calendar.time = date

            calendar[Calendar.YEAR] = currentDate[Calendar.YEAR]
            calendar.set(Calendar.MONTH, currentDate.get(Calendar.MONTH))
            calendar.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH))

            calendar.timeInMillis
        } ?: 0L
    }

    /**
     * The ISO form is tried first, and the spaced form is the fallback.
     */
    override fun parseTimestamp(date: String): Long {
        return SafeRunner.runOrFallback(
            { parseIsoDateTimeSafe(date) },
            { parseSpacedDateTime(date) }
        )
    }

    private fun parseIsoDateTimeSafe(s: String): Long {
        return SafeRunner.runQuietly(0L) { parseIsoDateTime(s) }
    }

    private fun parseIsoDateTime(s: String): Long {
        val dateFormatUS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("GMT+02:00")
        }

        return dateFormatUS.parse(s)?.time ?: 0L
    }

    private fun parseSpacedDateTime(s: String): Long {
        val dateFormatUS = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("GMT+02:00")
        }

        return dateFormatUS.parse(s)?.time ?: 0L
    }
}
