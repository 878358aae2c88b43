package event

/**
 * Dispatched when the app comes to the foreground; [isConnected] is the connection state after
 * the request queue has reacted.
 */
class ForegroundEvent(val isConnected: Boolean) : StateEvent {
    override fun toString(): String = "ForegroundEvent(isConnected=$isConnected)"
}
