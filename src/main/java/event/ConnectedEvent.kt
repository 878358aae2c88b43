package event

import com.sendbird.android.exception.SendbirdException

/**
 * Reported when the state machine enters InternalDisconnectedState; [cause] is the exception that
 * dropped the connection, if any.
 */
class ConnectedEvent(val cause: SendbirdException?) : StateEvent {
    override fun toString(): String = "ConnectedEvent(cause=$cause)"
}
