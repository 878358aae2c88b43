/*
 * Starting state before any connection attempt. Every event override only delegates to the
 * interface, so events cause no transition here. connect starts a ConnectingState with
 * allowReconnecting false. That attempt therefore never sets shouldCallReconnectEvent, which means
 * no resync, no reconnection-failed notice and no reconnect bypass on failure. disconnect runs the
 * handler without leaving this state.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog

internal object InitializedState : ConnectionState {
    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)
    }

    override fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        super.onNetworkConnected(context, isActive)
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)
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
    }

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)
    }

    override fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: () -> Unit) {
        // Unlike the other states, the log line omits the logout reason, and no LogoutState is
        // entered.
        AppLog.verboseDefault("[${getStateName()}] disconnect(handler: $handler)")

        // There is nothing to tear down, so the caller is simply answered through runHandler.
        context.runHandler {
            handler.invoke()
        }
    }

    override fun connect(context: ConnectionContext, handler: (User?, SendbirdException?) -> Unit) {
        super.connect(context, handler)

        // The first attempt is not treated as a reconnection.
        context.changeState(ConnectingState(handler, allowReconnecting = false))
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
        // Fixed text, because this object has no fields to show.
        return "InitializedState"
    }
}
