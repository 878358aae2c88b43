package util

/**
 * Wall-clock time in epoch milliseconds.
 */
fun currentTimeMillis(): Long = System.currentTimeMillis()
