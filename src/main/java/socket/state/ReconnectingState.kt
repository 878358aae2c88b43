/*
 * Drives reconnection by scheduling each attempt on a java.util.Timer, with a delay looked up from
 * the reconnect config for the current attempt count; a separate state timer covers the phase as a
 * whole. Socket closes and failures, timeouts, session errors and non-fatal login errors all go
 * through onConnectionFailed. That method either counts the attempt and schedules another, or
 * moves to InternalDisconnectedState or LogoutState. Only a LoginSuccessCommand reaches
 * ConnectedState. Network recovery, session refresh, reconnect requests and new connect calls
 * reset the count to zero before retrying.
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
import com.sendbird.android.exception.SendbirdSessionRevokedException
import connection.ConnectionContext
import connection.LogoutReason
import connection.PendingCalls
import log.AppLog
import log.LogCategory
import java.util.Timer
import java.util.TimerTask

/**
 * Retries connecting to the server with a delay between attempts until it succeeds,
 * the attempt limit is reached or retrying is stopped.
 */
internal class ReconnectingState(val lazyCallNotAllowed: Boolean, private val callReconnectionStated : Boolean = true) :
    ConnectionState {

    /** Number of reconnect attempts since the last reset. */
    private var reconnectAttempts = 0

    /**
     * Holds the single scheduled attempt: tryReconnect cancels and replaces it, so this instance
     * has at most one attempt waiting, and onDestroy cancels it.
     */
    private var reconnectTimer: Timer? = null

    /**
     * Connect handlers queued by connect(). They are completed on login success, on every failure
     * (including failures that go on to retry), on moving to background and on disconnect.
     */
    private val pendingCalls: MutableList<ConnectHandler> = ArrayList()

    override fun onStateDispatched(context: ConnectionContext) {
        super.onStateDispatched(context)
    }

    override fun onCreate(context: ConnectionContext) {
        super.onCreate(context)
        // The flag lets a caller enter this state without the reconnection-started notification;
        // the first attempt is scheduled either way.
        if(callReconnectionStated) {
            context.notifyReconnectionStarted()
        }
        tryReconnect(context)
        AppLog.devFormat(
            LogCategory.CONNECTION,
            "reconnect timer start(delay: ${Delays.formatDelay(context.reconnectTimerDelay())})"
        )
        // Uses reconnectTimerDelay, which is independent of the per-attempt delay; this timer is
        // stopped on every failed attempt, on disconnect, on a fatal login error and in onDestroy.
        context.startStateTimer(context.reconnectTimerDelay())
    }

    override fun onDestroy(context: ConnectionContext) {
        super.onDestroy(context)
        reconnectTimer?.cancel()
        context.stopStateTimer()
    }

    override fun onWebSocketOpened(context: ConnectionContext, closeInfo: ConnectionCloseInfo?) {
        super.onWebSocketOpened(context, closeInfo)
        // An open socket alone doesn't count as success; only a login command in onLogiReceived
        // changes state, so here the tracker is just informed.
        context.reconnectTracker().onWebSocketOpened(closeInfo)
    }

    override fun onWebSocketClosed(context: ConnectionContext, code: Int) {
        super.onWebSocketClosed(context, code)
        onConnectionFailed(
            context,
            SendbirdConnectionClosedException("onWebSocketClosedUnexpectedly() called when in ReconnectingState."),
            null
        )
    }

    override fun onWebSocketFailed(context: ConnectionContext, closeInfo: ConnectionCloseInfo?, e: SendbirdException) {
        super.onWebSocketFailed(context, closeInfo, e)
        // A failure after the fallback DNS attempt gets the DNS-specific exception type. Both
        // paths pass a null decision, which counts as one attempt like any other failure.
        onConnectionFailed(
            context, if (closeInfo === ConnectionCloseInfo.FAILED_AFTER_FALLBACK_DNS) SendbirdConnectionClosedAfterDnsException("onWebSocketFailedUnexpectedly() called when in ReconnectingState.") else SendbirdConnectionClosedException(
                "onWebSocketFailedUnexpectedly() called when in ReconnectingState."
            ), null
        )
    }

    override fun onStateTimedOut(context: ConnectionContext) {
        super.onStateTimedOut(context)
        onConnectionFailed(
            context = context,
            e = SendbirdException("WebSocket Connection failure [TIMEOUT]", 800190),
            decision = null
        )
    }

    override fun onEnterBackground(context: ConnectionContext) {
        super.onEnterBackground(context)
        context.reconnectTracker().onCanceled()
        // Going to background abandons reconnecting without counting an attempt: the tracker
        // records a cancel, and every queued handler gets a canceled exception and no user.
        context.changeState(InternalDisconnectedState())
        PendingCalls.complete(
            pendingCalls,
            context,
            null,
            SendbirdConnectionCanceledException("Moved to background when in ReconnectingState.")
        )
    }

    override fun onSessionError(context: ConnectionContext, e: SendbirdException) {
        super.onSessionError(context, e)
        // Session errors are forced to KeepRetrying, so they can use up the attempts but never
        // lead to LogoutState.
        onConnectionFailed(context, e, RetryDecision.KeepRetrying)
    }

    override fun onNetworkDisconnected(context: ConnectionContext) {
        super.onNetworkDisconnected(context)
    }

    override fun onNetworkConnected(context: ConnectionContext,  isActive: Boolean) {
        super.onNetworkConnected(context, isActive)
        // Resetting to zero makes the next delay delayFor(0) and restores the full attempt budget.
        reconnectAttempts = 0
        tryReconnect(context)
    }

    override fun onSessionRefreshed(context: ConnectionContext) {
        super.onSessionRefreshed(context)
        context.reconnectTracker().onSessionRefreshed()
        reconnectAttempts = 0
        tryReconnect(context)
    }

    override fun onReconnect(context: ConnectionContext, connectFromPublicApi: Boolean) {
        super.onReconnect(context, connectFromPublicApi)
        reconnectAttempts = 0
        tryReconnect(context)
    }

    override fun onLogiReceived(context: ConnectionContext, command: LoginCommand) {
        super.onLogiReceived(context, command)
        context.reconnectTracker().onLogiReceived(command)
        when (command) {
            is LoginCommand.LoginSuccessCommand -> {
                // This is the only path to ConnectedState; queued handlers receive the logged-in
                // user and no error.
                context.changeState(ConnectedState(command))
                context.notifyReconnected()

                PendingCalls.complete(pendingCalls, context, command.getUser(), null)
            }

            is LoginCommand.LoginErrorCommand -> {
                // A fatal code stops the socket and the state timer and passes the error to the
                // context without counting an attempt; other login errors take the normal retry
                // path.
                if(ErrorCodes.isFatal(command.exception.code)) {
                    context.closeConnection()
                    context.stopStateTimer()
                    context.handleFatalError(command.exception)
                } else {
                    onConnectionFailed(context, command.exception, null)
                }

            }
        }
    }

    override fun connect(context: ConnectionContext, handler: ConnectHandler) {
        super.connect(context, handler)
        // A connect() call during reconnection joins the queue and restarts the count, replacing
        // any scheduled attempt with one at delayFor(0).
        pendingCalls.add(handler)
        reconnectAttempts = 0
        tryReconnect(context)
    }

    override fun disconnect(
        context: ConnectionContext,
        logoutReason: LogoutReason,
        handler: SendbirdCompletionHandler,
    ) {
        AppLog.verboseDefault("[${this.getStateName()}] disconnect(reason: $logoutReason, handler: $handler)")
        context.closeConnection()
        context.stopStateTimer()

        // A revoked session goes through onConnectionFailed with StopRetry, which ends in
        // LogoutState(SESSION_TOKEN_REVOKED), sends the reconnect-failed notification and fails
        // pending calls with no user. Any other reason goes straight to LogoutState without that
        // notification.
        if (logoutReason === LogoutReason.SESSION_TOKEN_REVOKED) {
            val exception = SendbirdSessionRevokedException("Revoked when trying to reconnect.")
            onConnectionFailed(context, exception, RetryDecision.StopRetry(LogoutReason.SESSION_TOKEN_REVOKED))
        } else {
            context.changeState(LogoutState(logoutReason))

            val e = SendbirdConnectionCanceledException("disconnect() called when in ReconnectingState.")
            PendingCalls.complete(pendingCalls, context, null, e)
        }
        context.runHandler {
            handler()
        }
    }


    /** Retries while attempts remain and retrying isn't stopped, otherwise leaves this state. */
    private fun onConnectionFailed(context: ConnectionContext, e: SendbirdException, decision: RetryDecision?) {
        AppLog.devFormatDefault("onConnectionFailed(stopRetry: $decision")
        context.reconnectTracker().onFailed(e)
        context.closeConnection()
        context.stopStateTimer()

        val maxReconnectAttempts = context.reconnectConfig().maxRetryCount()

        // A configured maximum of -1 means no limit, so Int.MAX_VALUE is used as the ceiling.
        val reconnectTries = if (maxReconnectAttempts == -1)
            Int.MAX_VALUE
        else
            maxReconnectAttempts

        // This retries only when retrying was not stopped and attempts remain. With a maximum of 3,
        // the first and second failures retry (1 < 3, 2 < 3), and the third leaves the state (3 <
        // 3 is false).
        if (++reconnectAttempts < reconnectTries && decision !is RetryDecision.StopRetry) {
            failPending(context, e, stopRetry =  false)
            tryReconnect(context)
        } else {
            // When leaving, StopRetry selects LogoutState with the decision's reason; any other
            // decision selects InternalDisconnectedState with the last error as its cause.
            val stopRetry = decision is RetryDecision.StopRetry
            val nextState =
                if (stopRetry) LogoutState(decision.reason)
                else InternalDisconnectedState(cause = e)
            context.changeState(nextState)
            context.notifyReconnectFailed()
            failPending(context, e, stopRetry)
        }
    }

    private fun failPending(context: ConnectionContext, e: SendbirdException, stopRetry: Boolean) {
        // Handlers get the cached user along with the error only when a user is cached, the code
        // doesn't pass ErrorCodes.canIgnore and retrying wasn't stopped. For example, the revoke
        // path from disconnect passes stopRetry=true and so yields a null user.
        if (context.hasCachedUser() && !ErrorCodes.canIgnore(e.code) && !stopRetry) {
            PendingCalls.complete(pendingCalls, context, context.cachedUser(), e)
        } else {
            PendingCalls.complete(pendingCalls, context, null, e)
        }
    }

    private fun tryReconnect(context: ConnectionContext) {
        // Since onConnectionFailed increments the count before calling here, the first attempt
        // from onCreate uses delayFor(0) and the retry after the first failure uses delayFor(1).
        val delay = context.reconnectConfig().delayFor(reconnectAttempts)
        AppLog.debugDefault("tryReconnect delay: $delay")
        reconnectTimer?.cancel()
        reconnectTimer = Timer().also {
            it.schedule(object : TimerTask() {
                // Runs on the Timer's background thread, so an onConnectionFailed call from the
                // catch block also runs on that thread.
                override fun run() {
                    try {
                        AppLog.debugDefault("scheduled tryReconnect after $delay ms")
                        val host = context.hostProvider().webSocketHost()
                        context.reconnectTracker().onConnectStart(host)
                        context.tryReconnect()
                    } catch (e: SendbirdException) {
                        // A SendbirdException thrown while starting the connection is counted as a
                        // failed attempt, and retrying continues while attempts remain.
                        onConnectionFailed(context, e, RetryDecision.KeepRetrying)
                    }
                }
            }, delay)
        }
    }

    override fun toString(): String = "${getStateName()}(lazyCallNotAllowed=$lazyCallNotAllowed,callReconnectionStated=$callReconnectionStated)"

    /**
     * onConnectionFailed checks only for StopRetry, so KeepRetrying and a null decision behave the
     * same; StopRetry's reason becomes the LogoutState reason.
     */
    sealed class RetryDecision {
        object KeepRetrying : RetryDecision()
        class StopRetry(val reason: LogoutReason) : RetryDecision()
    }
}
