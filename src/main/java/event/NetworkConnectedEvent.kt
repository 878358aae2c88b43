package event

/**
 * Dispatched when the device gets its network back; [isConnected] is the connection state after
 * the request queue has reacted.
 */
class NetworkConnectedEvent(val isConnected: Boolean) : StateEvent {
    override fun toString(): String = "NetworkConnectedEvent(isConnected=$isConnected)"
}
