package com.sendbird.android.auth.stat

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.exception.SendbirdException

/**
 * Receives the web socket's lifecycle events and turns them into stats; WebSocketStatStateMachine
 * implements it, and the WebSocketStatState entered on each change calls collectStat and
 * initializeState back.
 */
interface WebSocketStatCollector {
    fun onEnterBackground()
    fun onSessionRefreshed()
    fun onWebSocketConnectionStarted(hostUrl: String)
    fun onWebSocketOpened2(dnsLookUpResult: ConnectionCloseInfo?)
    fun onConnectionFailed2(exception: SendbirdException)
    fun onLogiReceived(logiEventCommand: LoginCommand)
    fun initializeState()
    fun onSessionError()
    fun onDisconnected2(code: Int, reason: String)
    fun collectStat(stat: WebSocketStat)
}
