package clock

/**
 * Source of the current time and parser of the server's GMT+02:00 time strings.
 */
interface ClockService {
    /** Current time in millis. */
    fun now(): Long

    /** Today's date at the given "HH:mm" time, in millis. */
    fun timeOf(time: String): Long

    /** A "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" date-time in millis, 0 if unparseable. */
    fun parseTimestamp(date: String): Long
}
