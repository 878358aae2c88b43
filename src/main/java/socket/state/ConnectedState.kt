/*
 * Holds the logged-in session. On entry it reports the stored login-success command to the context
 * and starts the pinger. Each way the link can be lost (session error, network drop, socket
 * failure or close, going to background, a reconnect request) first records a stop in analytics
 * and then moves to InternalDisconnectedState. Some of those moves carry a ReconnectBypass, which
 * that state acts on once it is dispatched. An explicit disconnect goes to LogoutState instead,
 * and connect simply answers with the current user.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdPongTimedOutException
import com.sendbird.android.user.User
import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog
import socket.reconnect.ReconnectBypass

internal class ConnectedState(
    val command: LoginCommand.LoginSuccessCommand,
) : ConnectionState {
    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)
    }

    override fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        super.onNetworkConnected(context, isActive)
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)

        // The connection result is handed to the context before the pinger starts.
        context.onConnected(command)
        context.startPinger()
    }

    override fun onSessionError(context: ConnectionContext, exception: SendbirdException) {
        super.onSessionError(context, exception)

        // The exception is kept as the new state's cause. No bypass is passed, so
        // InternalDisconnectedState does not switch on dispatch and waits for network, foreground
        // or reconnect events.
        context.analytics.stopReconnection()
        context.changeState(InternalDisconnectedState(cause = exception))
    }

    override fun onNetworkDisconnected(context: ConnectionContext) {
        super.onNetworkDisconnected(context)

        // With no bypass, recovery waits for InternalDisconnectedState to see an active network
        // for which shouldReconnect() holds.
        context.analytics.stopConnection(800120, "network_closed")
        context.changeState(InternalDisconnectedState())
    }

    override fun onWebSocketFailed(
        context: ConnectionContext,
        closeInfo: ConnectionCloseInfo?,
        exception: SendbirdException
    ) {
        super.onWebSocketFailed(context, closeInfo, exception)

        // A pong timeout gets a fixed reason label. Other failures use the cause's message, then
        // the exception's own message, then a fixed label. For example, a null cause with message
        // "reset" reports "reset".
        if (exception is SendbirdPongTimedOutException) {
            context.analytics.stopConnection(800120, "ping_pong_timedout")
        } else {
            val reason = exception.cause?.message ?: exception.message ?: "socket_connection_failed"
            context.analytics.stopConnection(800210, reason)
        }

        // ReconnectBypass(true) makes InternalDisconnectedState move on at once to
        // ReconnectingState with requestReconnect true.
        context.changeState(InternalDisconnectedState(ReconnectBypass(true)))
    }

    override fun onEnterBackground(context: ConnectionContext) {
        super.onEnterBackground(context)

        context.analytics.stopConnection(800200, "background")
        context.changeState(InternalDisconnectedState())
    }

    override fun onEnterForeground(context: ConnectionContext) {
        super.onEnterForeground(context)

        // Coming back to the foreground while still connected only restarts the pinger; the state
        // does not change.
        context.startPinger()
    }

    override fun onStateTimedOut(context: ConnectionContext) {
        super.onStateTimedOut(context)
    }

    override fun onReconnect(context: ConnectionContext, fromReconnectCall: Boolean) {
        super.onReconnect(context, fromReconnectCall)

        // Analytics records a stop only for an explicit reconnect call, but the state change below
        // happens either way.
        if (fromReconnectCall) {
            context.analytics.stopConnection(0, "explicit_reconnect")
        }

        context.changeState(InternalDisconnectedState(reconnectBypass = ReconnectBypass(false)))
    }

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)
    }

    override fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: () -> Unit) {
        AppLog.verboseDefault("[${getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")

        // The state becomes LogoutState before the caller's handler is queued through runHandler.
        context.analytics.stopConnection(0, "explicit_disconnect")
        context.changeState(LogoutState(logoutReason))
        context.runHandler {
            handler.invoke()
        }
    }

    override fun connect(context: ConnectionContext, handler: (User?, SendbirdException?) -> Unit) {
        super.connect(context, handler)

        // Just returns success result with the connected user.
        context.runHandler {
            // No network work is done here; the caller gets the user the context already holds,
            // with no error.
            handler.invoke(context.getConnectedUserSafe(), null)
        }
    }

    override fun onLogiReceived(context: ConnectionContext, command: LoginCommand) {
        super.onLogiReceived(context, command)
    }

    override fun onDestroy(context: ConnectionContext) {
        super.onDestroy(context)
    }

    override fun onWebSocketClosed(context: ConnectionContext, code: Int) {
        super.onWebSocketClosed(context, code)

        // The close code is passed as the reason text, so code 1006 is reported as "1006".
        context.analytics.stopConnection(800200, code.toString())
        context.changeState(InternalDisconnectedState(ReconnectBypass(true)))
    }

    override fun toString(): String {
        return "${getStateName()}(userId=${command.getUser().userId})"
    }
}
