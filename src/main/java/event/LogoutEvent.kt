package event

/**
 * Reported when the state machine enters ReconnectingState. [lazyCallNotAllowed] tells whether
 * calls may wait for the reconnection to finish.
 */
class LogoutEvent(val lazyCallNotAllowed: Boolean) : StateEvent {
    /** Whether the connection counts as live while reconnecting: only if calls may wait. */
    fun shouldStayLive(): Boolean = !lazyCallNotAllowed

    override fun toString(): String = "LogoutEvent(lazyCallNotAllowed=$lazyCallNotAllowed)"
}
