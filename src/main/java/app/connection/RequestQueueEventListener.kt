package app.connection

import command.Command
import event.StateEvent

/**
 * Hears what passes through the request queue: every command received from the server, and
 * every connection state event the queue raises.
 */
interface RequestQueueEventListener {
    fun handleCommand(command: Command)

    fun sendCommand(command: StateEvent)
}
