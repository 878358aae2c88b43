package event

/**
 * Reported when the state machine enters DisconnectedState. Listeners match it by equality.
 */
object DisconnectEvent : StateEvent {
    override fun toString(): String = "DisconnectEvent"
}
