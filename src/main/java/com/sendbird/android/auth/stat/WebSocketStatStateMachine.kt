/*
 * Owns the current WebSocketStatState, turns connection events into transitions, and forwards each
 * stat the states produce to StatManager.append. Every method is @Synchronized on this instance,
 * and changeState assigns state before running onEnter, so a state that calls initializeState or
 * collectStat from onEnter re-enters the same monitor and is already seen as current. Events
 * arriving out of order either reset to a bare IdleState or are ignored, so a measured attempt
 * must follow start, open, login reply, then disconnect.
 */
package com.sendbird.android.auth.stat

import com.sendbird.android.exception.SendbirdException
import chat.command.LoginCommand
import app.connection.ConnectionCloseInfo
import log.AppLog

// Measure websocket statistics through the lifecycle of connection.
internal class WebSocketStatStateMachine(
    private val statsCollectorManager: StatManager
) : WebSocketStatCollector {
    /**
     * Starts without idle data, so the first attempt gets a new connectionId and trial 1.
     */
    private var state: WebSocketStatState = WebSocketStatState.IdleState()

    @Synchronized
    private fun changeState(newState: WebSocketStatState) {
        AppLog.debugDefault("changeState ${state::class.simpleName} -> ${newState::class.simpleName}")
        state = newState
        // onEnter runs after the assignment because ConnectionFailed and Disconnected call
        // initializeState, which dispatches on state; run earlier, that call would see the
        // previous state and return.
        newState.onEnter(this)
    }

    @Synchronized
    override fun onEnterBackground() {
        AppLog.debugDefault("onEnterBackground")
        // Backgrounding discards any in-progress attempt without reporting it; the next start gets
        // a fresh id and trial 1.
        changeState(WebSocketStatState.IdleState())
    }

    @Synchronized
    override fun onSessionRefreshed() {
        AppLog.debugDefault("onSessionRefreshed")
        // Reports a disconnect stat with code 400309 and description session_expired without
        // changing state.
        collectStat(
            WebSocketDisconnectedStat(
                errorCode = 400309,
                errorDescription = "session_expired"
            )
        )
    }

    @Synchronized
    override fun onWebSocketConnectionStarted(hostUrl: String) {
        AppLog.debugDefault("onWebSocketConnectionStarted")
        // A start outside IdleState, for example during WsOpened, abandons that attempt for a bare
        // IdleState, so this start is not timed and only the next start begins measuring.
        changeState(
            if (state is WebSocketStatState.IdleState) {
                (state as WebSocketStatState.IdleState).startConnection(hostUrl = hostUrl)
            } else {
                WebSocketStatState.IdleState()
            }
        )
    }

    @Synchronized
    override fun onWebSocketOpened2(dnsLookUpResult: ConnectionCloseInfo?) {
        AppLog.debugDefault("onWebSocketOpened(dnsLookUpResult: $dnsLookUpResult)")
        // An open not preceded by ConnectionStarted likewise resets to IdleState.
        changeState(
            if (state is WebSocketStatState.ConnectionStarted) {
                (state as WebSocketStatState.ConnectionStarted).toOpened(dnsLookUpResult)
            } else {
                WebSocketStatState.IdleState()
            }
        )
    }

    @Synchronized
    override fun onConnectionFailed2(exception: SendbirdException) {
        AppLog.debugDefault("onConnectionFailed(e: $exception)")
        // Failures are recorded only from ConnectionStarted or WsOpened; in any other state the
        // else branch returns before changeState, leaving state unchanged.
        changeState(
            when (val prevState = state) {
                is WebSocketStatState.ConnectionStarted -> {
                    prevState.toFailed(exception = exception)
                }

                is WebSocketStatState.WsOpened -> {
                    prevState.toFailed(exception = exception)
                }

                else -> {
                    // Do nothing
                    return
                }
            }
        )
    }

    @Synchronized
    override fun onLogiReceived(logiEventCommand: LoginCommand) {
        AppLog.debugDefault("onLogiReceived")
        (state as? WebSocketStatState.WsOpened)?.let {
            // Only WsOpened reacts: a success command leads to Connected, an error command to
            // ConnectionFailed carrying the command's exception.
            changeState(
                when (logiEventCommand) {
                    is LoginCommand.LoginSuccessCommand -> it.toConnected()
                    is LoginCommand.LoginErrorCommand -> it.toFailed(logiEventCommand.exception)
                }
            )
        }
    }

    @Synchronized
    override fun initializeState() {
        AppLog.debugDefault("initializeState")
        // Only ConnectionFailed and Disconnected have a follow-up Idle; any other state returns
        // early, so a stray call changes nothing.
        changeState(
            when (state) {
                is WebSocketStatState.ConnectionFailed -> {
                    (state as WebSocketStatState.ConnectionFailed).toIdle()
                }

                is WebSocketStatState.Disconnected -> {
                    (state as WebSocketStatState.Disconnected).toIdle()
                }

                else -> return
            }
        )
    }

    @Synchronized
    override fun onSessionError() {
        AppLog.debugDefault("onSessionError")
        // Session errors discard the attempt unreported, as backgrounding does.
        changeState(
            WebSocketStatState.IdleState()
        )
    }

    @Synchronized
    override fun onDisconnected2(code: Int, reason: String) {
        AppLog.debugDefault("onDisconnected(code: $code, reason: $reason)")
        // A disconnect counts only after Connected; in any other state it is dropped without a
        // stat.
        val prevState = state as? WebSocketStatState.Connected ?: return

        changeState(
            prevState.toDisconnected(code, reason)
        )
    }

    @Synchronized
    override fun collectStat(stat: WebSocketStat) {
        // States call this from onEnter, so stats reach StatManager in the order states are
        // entered.
        statsCollectorManager.append(stat)
    }
}
