package event

/**
 * Reported when the state machine enters ConnectingState for [userId] with [token].
 */
class ConnectStartEvent(val userId: String, val token: String?) : StateEvent {
    override fun toString(): String = "ConnectStartEvent(userId=$userId)"
}
