package event

import command.Command
import connection.LogoutReason

/**
 * Raised locally when the session is torn down: queues are reset and credentials cleared for
 * [reason].
 */
class DisableCommand(val reason: LogoutReason) : Command {
    override fun toString(): String = "DisableCommand(reason=$reason)"
}
