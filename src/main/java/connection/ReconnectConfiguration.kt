package connection

import app.util4.DurationUtils
import kotlin.math.min

/**
 * How reconnecting backs off. [minDelay] and [maxDelay] are in seconds: the first attempt waits
 * [minDelay], each later one [multiplier] times longer, never more than [maxDelay]. A
 * [maxRetries] of -1 keeps trying.
 */
class ReconnectConfiguration(
    val minDelay: Long = 1L,
    val maxDelay: Long = 20L,
    private val multiplier: Int = 2,
    private val maxRetries: Int = -1,
) : ConnectionContext.ReconnectConfig {

    override fun maxRetryCount(): Int = maxRetries

    override fun delayFor(attempts: Int): Long {
        var delay = minDelay
        repeat(attempts) {
            if (delay >= maxDelay) return@repeat
            delay *= multiplier
        }
        return DurationUtils.toMillis(min(delay, maxDelay))
    }
}
