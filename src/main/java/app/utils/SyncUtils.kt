package app.utils

/**
 * Runs [block] on this object while holding its monitor.
 */
inline fun <T : Any, R> T.runSynchronized(block: T.() -> R): R = synchronized(this) { block() }

/**
 * Runs [block] with [lock] while holding the lock's monitor, and passes the lock in.
 */
inline fun <T : Any, R> synchronizedOn(lock: T, block: (T) -> R): R = synchronized(lock) { block(lock) }
