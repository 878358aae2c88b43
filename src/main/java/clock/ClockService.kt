package clock

/**
 * Source of the current time and parser of the server's GMT+02:00 time strings. `app.location.TimeProvider`
 * implements the obfuscated members; the named ones are the callers' readable aliases.
 */
interface ClockService {
    /** Current time in millis. */
    fun a(): Long

    /** Today's date at the given "HH:mm" time, in millis. */
    fun b(time: String): Long

    /** A "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" date-time in millis, 0 if unparseable. */
    fun c(date: String): Long

    fun now(): Long = a()

    fun currentTimeMillis(): Long = a()

    fun timeOf(date: String): Long = c(date)

    fun parseTimestamp(date: String): Long = c(date)
}
