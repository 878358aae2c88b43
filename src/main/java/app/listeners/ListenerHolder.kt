package app.listeners

/**
 * Pairs a listener with the flag that decides whether removeListeners(false) keeps it.
 */
data class ListenerHolder(
    val listener: Any?,
    val isInternal: Boolean,
)
