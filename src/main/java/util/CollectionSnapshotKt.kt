package util

/**
 * A copy of the list taken while holding its lock, safe to iterate while others modify it.
 */
fun <T> MutableList<T>.snapshot(): List<T> = synchronized(this) { toList() }
