/*
 * Defines the contract every connection state implements. Each state receives socket, login,
 * network, session, app lifecycle and public API events, together with the shared
 * ConnectionContext through which it acts. Every hook except disconnect has a default body that
 * only writes a verbose log line tagged with getStateName(). Implementations therefore override
 * just the events they react to and call super to keep that log line.
 */
package socket.state

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdException
import connection.ConnectionContext
import connection.LogoutReason
import log.AppLog

/**
 * The interface declares no properties, so anything a state changes outside itself goes through
 * the ConnectionContext passed as the first argument of every hook.
 */
interface ConnectionState {
    
    fun onLogiReceived(context: ConnectionContext, command: LoginCommand) {
        AppLog.verboseDefault("[${this.getStateName()}] onLogiReceived(): $command")
    }

    fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        AppLog.verboseDefault("[${this.getStateName()}] onWebSocketOpened()")
    }

    fun onWebSocketFailed(context: ConnectionContext, closeInfo: ConnectionCloseInfo?, e: SendbirdException) {
        AppLog.verboseDefault("[${this.getStateName()}] onWebSocketFailed(e: $e)")
    }

    fun onWebSocketClosed(context: ConnectionContext, code: Int) {
        AppLog.verboseDefault("[${this.getStateName()}] onWebSocketClosed(code: $code)")
    }

    fun onStateTimedOut(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onStateTimedOut()")
    }

    fun onNetworkConnected(context: ConnectionContext, isActive: Boolean) {
        AppLog.verboseDefault("[${this.getStateName()}] onNetworkConnected(isActive: $isActive)")
    }

    fun onNetworkDisconnected(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onNetworkDisconnected()")
    }

    fun onSessionError(context: ConnectionContext, e: SendbirdException) {
        AppLog.verboseDefault("[${this.getStateName()}] onSessionError(e: $e)")
    }

    fun onSessionRefreshed(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onSessionRefreshed()")
    }

    fun onEnterBackground(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onEnterBackground()")
    }

    fun onEnterForeground(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onEnterForeground()")
    }

    fun connect(context: ConnectionContext, handler: ConnectHandler) {
        AppLog.verboseDefault("[${this.getStateName()}] connect()")
    }

    /**
     * This has no default body, so every state must decide how a disconnect request is answered;
     * the states shown run the handler through context.runHandler after their own cleanup.
     */
    fun disconnect(context: ConnectionContext, logoutReason: LogoutReason, handler: SendbirdCompletionHandler)

    fun onReconnect(context: ConnectionContext, connectFromPublicApi: Boolean) {
        AppLog.verboseDefault("[${this.getStateName()}] reconnect(fromPublic: $connectFromPublicApi)")
    }

    /**
     * Uses the runtime class, so a ReconnectingState instance logs as "[ReconnectingState]" even
     * though the default bodies live in this interface.
     */
    fun getStateName(): String = this.javaClass.simpleName

    fun onStateDispatched(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onStateDispatched()")
    }

    /**
     * onCreate and onDestroy are per-instance setup and teardown hooks; ReconnectingState starts
     * its timers in the first and cancels them in the second.
     */
    fun onCreate(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onCreate()")
    }

    fun onDestroy(context: ConnectionContext) {
        AppLog.verboseDefault("[${this.getStateName()}] onDestroy()")
    }

}
