package connection

import app.connection.ConnectionCloseInfo
import chat.command.LoginCommand
import com.sendbird.android.auth.stat.WebSocketStatCollector
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import user.JsonRequest
import socket.state.ConnectionState

/**
 * What a connection state may ask of the machine that runs it: moving to another state, driving
 * the socket and the state timer, reading the cached user and session, and telling listeners.
 * ConnectionStateManager implements it and hands itself to every state callback.
 */
interface ConnectionContext {
    var connectionManagerData: ConnectionData
    val wsStatCollector: WebSocketStatCollector

    /** Connection analytics the states report start, stop and failure to. */
    val analytics: ConnectionAnalytics

    /** Builds what the first login sends. */
    val configs: ConnectionConfigs

    /** How long a connect attempt may take before ConnectingState gives up. */
    val connectingTimeoutInMilliseconds: Long

    fun getClock(): Clock
    fun isSessionActive(): Boolean
    fun isCacheValid(): Boolean
    fun isConnectionAllowed(): Boolean
    fun isOnline(): Boolean
    fun getTimeoutMillis(): Long
    fun getSessionStore(): JsonRequest?

    /** Returns false, doing nothing, when destination has the current state's name. */
    fun changeState(destination: ConnectionState): Boolean

    @Throws(SendbirdException::class)
    fun tryConnect()

    @Throws(SendbirdException::class)
    fun tryReconnect()
    fun tryDisconnect()
    fun closeConnection()

    fun startStateTimer(delay: Long)
    fun stopStateTimer()
    fun startPinger()

    fun executeOnHelper(lambda: () -> Unit)

    /** Runs a user-facing callback off the state machine's thread. */
    fun runHandler(block: () -> Unit)

    fun reportErrorToSession(e: SendbirdException)
    fun handleFatalError(e: SendbirdException)
    fun updateUserCache(command: LoginCommand.LoginSuccessCommand)
    fun onConnected(command: LoginCommand.LoginSuccessCommand)

    fun hasSessionKey(): Boolean
    fun resetSession()
    fun hasCachedUser(): Boolean
    fun cachedUser(): User?
    fun hasConnectedCache(): Boolean
    fun resolveConnectionUser(): Boolean
    fun getConnectedUserSafe(): User?
    fun invalidateConnectingCall()
    fun clearConnectingState()
    fun shouldReconnect(): Boolean
    fun requestResync()

    fun reconnectConfig(): ReconnectConfig
    fun reconnectTimerDelay(): Long
    fun reconnectTracker(): ReconnectTracker
    fun hostProvider(): HostProvider

    fun broadcastConnected()
    fun broadcastDisconnected()
    fun broadcastReconnecting()
    fun broadcastUserConnected()
    fun broadcastUserDisconnected()
    fun notifyReconnectionStarted()
    fun notifyReconnected()
    fun notifyReconnectFailed()
    fun notifyReconnectionFailed()

    interface ConnectionAnalytics {
        fun startConnection(loginCommand: String)
        fun stopConnection(code: Int, reason: String)
        fun stopConnectionWithError(e: SendbirdException)
        fun stopHandshake(command: LoginCommand)
        fun stopHostFailure(closeInfo: ConnectionCloseInfo?)
        fun stopReconnection()
        fun stopBackgroundDefault()
        fun markSessionRefreshed()
    }

    interface ConnectionConfigs {
        @Throws(SendbirdException::class)
        fun buildLoginCommand(): String
    }

    interface ReconnectConfig {
        /** -1 means no limit. */
        fun maxRetryCount(): Int

        /** Delay before the next attempt, given how many attempts have failed so far. */
        fun delayFor(attempts: Int): Long
    }

    interface ReconnectTracker {
        fun onConnectStart(host: String)
        fun onWebSocketOpened(closeInfo: ConnectionCloseInfo?)
        fun onLogiReceived(command: LoginCommand)
        fun onSessionRefreshed()
        fun onFailed(e: SendbirdException)
        fun onCanceled()
    }

    interface HostProvider {
        fun webSocketHost(): String
    }
}
