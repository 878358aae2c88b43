package app.util4

import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Timeout and reconnect-delay arithmetic. Timeouts are configured in seconds and timers run in
 * milliseconds.
 */
object DurationUtils {
    @JvmStatic
    fun toMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    /**
     * A random delay, in seconds, between [min] and [max] inclusive, so clients that lost the
     * connection together don't all come back at once. A [max] below [min] gives [min].
     */
    @JvmStatic
    fun computeDelay(min: Long, max: Long): Long =
        if (max <= min) min else Random.nextLong(min, max + 1)
}
