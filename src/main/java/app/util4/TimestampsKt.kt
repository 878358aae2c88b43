package app.util4

/**
 * Server timestamps come in seconds or in milliseconds. Values below 10^11 are taken as seconds
 * and turned into milliseconds; anything else (milliseconds, zero, negative) is kept.
 */
fun normalizeTimestamp(timestamp: Long): Long =
    if (timestamp in 1 until 100_000_000_000L) timestamp * 1000L else timestamp

@JvmName("normalizedTimestamp")
fun Long.normalizeTimestamp(): Long = normalizeTimestamp(this)
