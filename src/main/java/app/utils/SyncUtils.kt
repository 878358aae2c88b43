package app.utils

/**
 * Runs [block] on this object while holding its monitor.
 */
inline fun <T : Any, R> T.runSynchronized(block: T.() -> R): R = synchronized(this) { block() }
