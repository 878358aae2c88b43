package app.util4

import java.util.concurrent.TimeUnit

/**
 * Delay values of the chat SDK's timers, kept in milliseconds, and the form they take in log lines.
 */
object Delays {
    @JvmStatic
    fun ofMillis(millis: Long): Long = millis

    /**
     * Seconds (the unit of the server's channel timestamps) to milliseconds.
     */
    @JvmStatic
    fun toMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    @JvmStatic
    fun format(millis: Long): String = "$millis ms"

    @JvmStatic
    fun formatDelay(millis: Long): String = format(millis)
}
