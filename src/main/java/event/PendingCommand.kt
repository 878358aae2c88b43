package event

import session.SessionHandler

/**
 * Raised locally when a session is about to be opened for [userId]: the API queue resumes and a
 * new session (with its refresher, which asks [focusBackgroundHandler] for new tokens) is created.
 */
class PendingCommand(val userId: String, val focusBackgroundHandler: SessionHandler?) : StateEvent {
    override fun toString(): String = "PendingCommand(userId=$userId)"
}
