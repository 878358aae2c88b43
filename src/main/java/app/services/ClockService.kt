package app.services

/**
 * The wall clock, and the parsing of the backend's times (fixed GMT+02:00) into epoch millis.
 */
interface ClockService {

    /** The current time in epoch millis. */
    fun now(): Long

    /** An "HH:mm" time of today, in epoch millis. */
    fun timeOf(time: String): Long

    /** A "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" date, in epoch millis. */
    fun parseTimestamp(date: String): Long
}
