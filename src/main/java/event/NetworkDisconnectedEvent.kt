package event

/**
 * Dispatched when the device loses its network.
 */
object NetworkDisconnectedEvent : StateEvent {
    override fun toString(): String = "NetworkDisconnectedEvent"
}
