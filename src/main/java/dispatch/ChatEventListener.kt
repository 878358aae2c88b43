package dispatch

import command.Command

/**
 * Receives the session's system, network and connection events from [EventRegistry]. The listener
 * calls [completionHandler] when it has finished with the event.
 */
interface ChatEventListener {
    fun onEvent(command: Command, completionHandler: () -> Unit)
}
