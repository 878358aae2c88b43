package event

import command.Command

/**
 * A connection state change that ConnectionStateManager reports to its CommandListener. Locally
 * raised commands such as DisableCommand travel the same way, so any Command may be one.
 */
typealias StateEvent = Command
