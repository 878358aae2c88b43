/*
 * Disconnected state reached after a drop the client may recover from. It holds an optional
 * ReconnectBypass and the exception that caused the drop. On entry it clears the connecting state.
 * Once dispatched, a present bypass sends it straight to ReconnectingState using both of the
 * bypass's flags. Without a bypass it waits for an active network on which shouldReconnect()
 * holds, a return to the foreground, or a reconnect call. connect starts a reconnect-capable
 * ConnectingState, and disconnect goes to LogoutState.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog
import socket.reconnect.ReconnectBypass

internal class InternalDisconnectedState(
    private val reconnectBypass: ReconnectBypass? = null,
    val cause: SendbirdException? = null
) : ConnectionState {
    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)

        // Only analytics is updated; the state does not change.
        context.analytics.markSessionRefreshed()
    }

    override fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        super.onNetworkConnected(context, isActive)

        // A network that is connected but not active, or a false shouldReconnect(), leaves the
        // state as it is.
        if (isActive && context.shouldReconnect()) {
            context.changeState(ReconnectingState(true))
        }
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)

        context.clearConnectingState()
    }

    override fun onSessionError(context: ConnectionContext, exception: SendbirdException) {
        super.onSessionError(context, exception)
    }

    override fun onNetworkDisconnected(context: ConnectionContext) {
        super.onNetworkDisconnected(context)
    }

    override fun onWebSocketFailed(
        context: ConnectionContext,
        closeInfo: ConnectionCloseInfo?,
        exception: SendbirdException
    ) {
        super.onWebSocketFailed(context, closeInfo, exception)
    }

    override fun onEnterBackground(context: ConnectionContext) {
        super.onEnterBackground(context)
    }

    override fun onEnterForeground(context: ConnectionContext) {
        super.onEnterForeground(context)

        // Returning to the foreground always starts reconnecting, whatever caused the drop.
        context.changeState(ReconnectingState(false))
    }

    override fun onStateTimedOut(context: ConnectionContext) {
        super.onStateTimedOut(context)
    }

    override fun onReconnect(context: ConnectionContext, fromReconnectCall: Boolean) {
        super.onReconnect(context, fromReconnectCall)

        // Unlike DisconnectedState, this reconnects whether or not the event came from an explicit
        // reconnect call.
        context.changeState(ReconnectingState(false))
    }

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)

        // The bypass is read only after dispatch, not in onCreate. For example,
        // ReconnectBypass(false, true) leads to ReconnectingState(false, true).
        reconnectBypass?.let {
            context.changeState(ReconnectingState(it.requestReconnect, it.reconnectImmediately))
        }
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)
    }

    override fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: () -> Unit) {
        AppLog.verboseDefault("[${getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")

        // The move to LogoutState happens before the caller's handler is queued.
        context.changeState(LogoutState(logoutReason))

        context.runHandler {
            handler.invoke()
        }
    }

    override fun connect(context: ConnectionContext, handler: (User?, SendbirdException?) -> Unit) {
        super.connect(context, handler)

        // allowReconnecting true lets later events mark this attempt as a reconnection in
        // ConnectingState.
        context.changeState(ConnectingState(handler, allowReconnecting = true))
    }

    override fun onLogiReceived(context: ConnectionContext, command: LoginCommand) {
        super.onLogiReceived(context, command)
    }

    override fun onDestroy(context: ConnectionContext) {
        super.onDestroy(context)
    }

    override fun onWebSocketClosed(context: ConnectionContext, code: Int) {
        super.onWebSocketClosed(context, code)
    }

    override fun toString(): String {
        return "${getStateName()}(reconnectBypass=$reconnectBypass, cause=$cause)"
    }
}
