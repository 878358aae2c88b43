package connection

import event.StateEvent

/**
 * Told of every connection state change the state machine reports.
 */
interface CommandListener {
    fun onEvent(command: StateEvent)
}
