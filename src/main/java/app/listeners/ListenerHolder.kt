/*
 * Pairs a listener with a flag marking it as internal.
 */
package app.listeners

data class ListenerHolder<T>(
    val listener: T,
    val isInternal: Boolean,
)
