/*
 * Runs one login attempt and decides where it ends. onCreate builds the login command, starts
 * analytics and calls tryConnect, then arms the state timer. Callers of connect during the attempt
 * are queued in handlers and all completed together. A login success moves to ConnectedState.
 * Every failure path goes through logoutOrGetUserFromCache, which either falls back to a cached
 * user or picks LogoutState, DisconnectedState or InternalDisconnectedState.
 * shouldCallReconnectEvent is set only when reconnecting is allowed and a network, foreground or
 * reconnect event arrives. It controls resync after success, the reconnection-failed notice on
 * disconnect, and the bypass on failure.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import app.network.ErrorCodes
import app.util4.Delays
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdConnectionCanceledException
import com.sendbird.android.exception.SendbirdConnectionClosedAfterDnsException
import com.sendbird.android.exception.SendbirdConnectionClosedException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import connection.ConnectionContext
import connection.LogoutReason
import connection.PendingCalls
import log.AppLog
import log.LogCategory
import socket.reconnect.ReconnectBypass

internal class ConnectingState(
    handler: ((User?, SendbirdException?) -> Unit),
    private val allowReconnecting: Boolean
) : ConnectionState {
    /**
     * Starts with the constructor's handler; connect appends more, and PendingCalls.complete
     * receives the whole list at once.
     */
    private val handlers = mutableListOf(handler)

    /**
     * Stays false for an attempt created with allowReconnecting false.
     */
    private var shouldCallReconnectEvent = false

    /**
     * Ends a failed attempt. The cache branch runs only if a connected cache exists, the error
     * code is not a lower-SDK-version code, and resolveConnectionUser() returns true. There the
     * handlers get the cached user together with the exception, and are completed before the state
     * changes. In the else branch they get null plus the exception, and are completed after the
     * state changes.
     */
    private fun logoutOrGetUserFromCache(
        context: ConnectionContext,
        logoutReason: LogoutReason,
        exception: SendbirdException,
        stayDisconnected: Boolean = false
    ) {
        AppLog.debugDefault("logoutOrGetUserFromCache. logoutReason: $logoutReason, exception: $exception, stayDisconnected: $stayDisconnected")
        context.analytics.stopConnectionWithError(exception)

        if (context.hasConnectedCache() && !ErrorCodes.isLowerSdkVersionCode(exception.code) && context.resolveConnectionUser()) {
            PendingCalls.complete(handlers, context, context.getConnectedUserSafe(), exception)
            context.invalidateConnectingCall()
            AppLog.debugDefault("logoutOrGetUserFromCache. fetched user from cache")
            context.changeState(
                when (logoutReason) {
                    // EXTERNAL_DISCONNECT lands in DisconnectedState. Any other reason uses
                    // InternalDisconnectedState, whose bypass is dropped when stayDisconnected, so
                    // no automatic reconnect follows.
                    LogoutReason.EXTERNAL_DISCONNECT -> DisconnectedState
                    else -> InternalDisconnectedState(if (!stayDisconnected) ReconnectBypass(false) else null)
                }
            )
        } else {
            AppLog.debugDefault("logoutOrGetUserFromCache. errorCode: ${exception.code}, hasSessionKey: ${context.hasSessionKey()}, shouldCallReconnectEvent: $shouldCallReconnectEvent")

            // Checked in order. A lower-SDK-version code comes first, then a missing session key;
            // both lead to LogoutState with the given reason. Only when a session key exists does
            // the reason choose DisconnectedState or InternalDisconnectedState.
            val targetState = when {
                ErrorCodes.isLowerSdkVersionCode(exception.code) -> {
                    LogoutState(
                        reason = logoutReason
                    )
                }

                !context.hasSessionKey() -> {
                    LogoutState(
                        reason = logoutReason
                    )
                }

                else -> {
                    when (logoutReason) {
                        LogoutReason.EXTERNAL_DISCONNECT -> {
                            DisconnectedState
                        }

                        else -> {
                            InternalDisconnectedState(
                                reconnectBypass = if (!stayDisconnected && shouldCallReconnectEvent) {
                                    ReconnectBypass(false, true)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                }
            }

            context.changeState(targetState)
            PendingCalls.complete(handlers, context, null, exception)
        }
    }

    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)
    }

    override fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        super.onNetworkConnected(context, isActive)

        // This only sets the flag; it does not start a new attempt.
        if (allowReconnecting) {
            shouldCallReconnectEvent = true
        }
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)

        // A SendbirdException from building the command or from tryConnect ends the attempt
        // through the LOGI_EXCEPTION path. The return skips arming the timer.
        try {
            val user = context.configs.buildLoginCommand()
            context.analytics.startConnection(user)
            context.tryConnect()
        } catch (e: SendbirdException) {
            logoutOrGetUserFromCache(
                context = context,
                logoutReason = LogoutReason.LOGI_EXCEPTION,
                exception = e
            )

            return
        }

        AppLog.devFormat(LogCategory.CONNECTION, "connect timer start(delay: ${Delays.format(context.connectingTimeoutInMilliseconds)})")
        // onDestroy stops this timer again when the state is left.
        context.startStateTimer(context.connectingTimeoutInMilliseconds)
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

        // A closeInfo of FAILED_AFTER_FALLBACK_DNS selects the DNS-specific exception. Either way
        // the original message is embedded in the text.
        logoutOrGetUserFromCache(
            context = context,
            logoutReason = LogoutReason.WEB_SOCKET_NOT_CONNECTED,
            exception =
                if (closeInfo == ConnectionCloseInfo.FAILED_AFTER_FALLBACK_DNS)
                    SendbirdConnectionClosedAfterDnsException("onWebSocketFailedUnexpectedly() called when in ConnectingState by '${exception.message}'")
                else
                    SendbirdConnectionClosedException("onWebSocketFailedUnexpectedly() called when in ConnectingState by '${exception.message}'")
        )
    }

    override fun onEnterBackground(context: ConnectionContext) {
        super.onEnterBackground(context)

        context.analytics.stopBackgroundDefault()
        // stayDisconnected true means neither branch attaches a bypass, so the connection stays
        // down until another event arrives.
        logoutOrGetUserFromCache(
            context = context,
            logoutReason = LogoutReason.NORMAL,
            exception = SendbirdConnectionCanceledException("Moved to background when in ConnectingState."),
            stayDisconnected = true
        )
    }

    override fun onEnterForeground(context: ConnectionContext) {
        super.onEnterForeground(context)

        if (allowReconnecting) {
            shouldCallReconnectEvent = true
        }
    }

    override fun onStateTimedOut(context: ConnectionContext) {
        super.onStateTimedOut(context)

        // The timeout is reported as a SendbirdException with this fixed code, through the same
        // path as a login error.
        SendbirdException("WebSocket Connection failure [TIMEOUT]", 800190)
            .let {
                logoutOrGetUserFromCache(
                    context = context,
                    logoutReason = LogoutReason.LOGI_EXCEPTION,
                    exception = it
                )
            }
    }

    override fun onReconnect(context: ConnectionContext, fromReconnectCall: Boolean) {
        super.onReconnect(context, fromReconnectCall)

        // Nothing changes when reconnecting is not allowed; otherwise the flag is set and
        // listeners are told a reconnection has started.
        if (allowReconnecting) {
            shouldCallReconnectEvent = true
            context.notifyReconnectionStarted()
        }
    }

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)

        context.analytics.stopHostFailure(closeInfo)
    }

    override fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: () -> Unit) {
        AppLog.verboseDefault("[${getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")

        // The LogoutState gets NORMAL; the logoutReason argument is used only in the log line
        // above.
        context.changeState(LogoutState(LogoutReason.NORMAL))
        PendingCalls.complete(
            handlers,
            context,
            null,
            SendbirdConnectionCanceledException("disconnect() called when in ConnectingState.")
        )

        // The failure notice is sent only if a reconnect start could have been announced through
        // onReconnect or another flag-setting event.
        if (shouldCallReconnectEvent) {
            context.notifyReconnectionFailed()
        }

        context.runHandler { handler.invoke() }
    }

    override fun connect(context: ConnectionContext, handler: (User?, SendbirdException?) -> Unit) {
        super.connect(context, handler)

        // The extra caller shares the outcome of the attempt already running; no new connection is
        // opened.
        handlers.add(handler)
    }

    override fun onLogiReceived(context: ConnectionContext, command: LoginCommand) {
        super.onLogiReceived(context, command)

        context.analytics.stopHandshake(command)

        // Order matters: ConnectedState is entered, then every queued handler gets the user, then
        // the connecting call is invalidated. Resync is requested only for reconnections.
        if (command is LoginCommand.LoginSuccessCommand) {
            context.changeState(ConnectedState(command))
            PendingCalls.complete(handlers, context, command.getUser(), null)
            context.invalidateConnectingCall()

            if (shouldCallReconnectEvent) {
                context.requestResync()
            }
        } else if (command is LoginCommand.LoginErrorCommand) {
            logoutOrGetUserFromCache(context, LogoutReason.LOGI_EXCEPTION, command.exception)
        }
    }

    override fun onDestroy(context: ConnectionContext) {
        super.onDestroy(context)

        context.stopStateTimer()
    }

    override fun onWebSocketClosed(context: ConnectionContext, code: Int) {
        super.onWebSocketClosed(context, code)

        // A close with no code-specific handling is treated like a socket failure under
        // WEB_SOCKET_NOT_CONNECTED.
        logoutOrGetUserFromCache(
            context = context,
            logoutReason = LogoutReason.WEB_SOCKET_NOT_CONNECTED,
            exception = SendbirdConnectionClosedException("onWebSocketClosedUnexpectedly() called when in ConnectingState.")
        )
    }

    override fun toString(): String {
        return "${getStateName()}(handlerSize=${handlers.size},allowReconnecting=$allowReconnecting)"
    }
}
