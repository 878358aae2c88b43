/*
 * Idle state entered after an external disconnect. As an object it carries no data, and on entry
 * it clears the connecting state. It moves only on three calls: connect starts a reconnect-capable
 * ConnectingState, disconnect goes to LogoutState, and an explicit reconnect call goes to
 * ReconnectingState. Network and app lifecycle events do not move it, unlike
 * InternalDisconnectedState.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import chat.command.LoginCommand
import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog

internal object DisconnectedState : ConnectionState {
    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)
    }

    override fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        super.onNetworkConnected(context, isActive)
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)

        // The same cleanup runs on entry to InternalDisconnectedState.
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
    }

    override fun onStateTimedOut(context: ConnectionContext) {
        super.onStateTimedOut(context)
    }

    override fun onReconnect(context: ConnectionContext, fromReconnectCall: Boolean) {
        super.onReconnect(context, fromReconnectCall)

        // A reconnect not raised by an explicit call is ignored, so this state does not leave on
        // its own.
        if (fromReconnectCall) {
            context.changeState(ReconnectingState(false))
        }
    }

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)
    }

    override fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: () -> Unit) {
        AppLog.verboseDefault("[${getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")

        // The move to LogoutState happens before the handler is queued.
        context.changeState(LogoutState(logoutReason))

        context.runHandler {
            handler.invoke()
        }
    }

    override fun connect(context: ConnectionContext, handler: (User?, SendbirdException?) -> Unit) {
        super.connect(context, handler)

        // allowReconnecting true lets later network, foreground or reconnect events mark the
        // attempt as a reconnection.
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
}
