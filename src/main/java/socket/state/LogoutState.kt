/*
 * Passes through logout: on creation it closes the connection, and once dispatched it resets the
 * session and moves on to InitializedState. A disconnect request that arrives in this state only
 * runs its handler, with no further cleanup.
 */
package socket.state

import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog

internal data class LogoutState(val reason: LogoutReason) : ConnectionState {
    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
        context.resetSession()
        context.changeState(InitializedState)
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)
        context.closeConnection()
    }

    override fun disconnect(
        context: ConnectionContext,
        logoutReason: LogoutReason,
        handler: SendbirdCompletionHandler,
    ) {
        AppLog.verboseDefault("[${this.getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")
        context.runHandler {
            handler()
        }
    }
}
