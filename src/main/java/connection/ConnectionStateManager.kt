/*
 * Runs a connection state machine for one user on top of a WebSocketClient. Socket callbacks,
 * caller requests such as connect, logout, background and foreground, network and session changes,
 * and timer firings are mostly posted to a single-thread event executor. There they are handed to
 * the ConnectionState held in stateRef, which calls back through the ConnectionContext methods
 * here to open or close sockets, run timers, change state and broadcast. Callbacks from a socket
 * whose id differs from currentWebSocketId, which tryConnect and tryReconnect set, are dropped.
 * changeState moves between states in a fixed order: the old state's onDestroy, the new state's
 * onCreate, the listener event, then onStateDispatched.
 */
package connection

import app.SessionConfig
import sessionmanager.SessionManager
import app.connection.ConnectionCloseInfo
import app.util4.ConnectRequest
import app.util4.Delays
import app.util4.DurationUtils
import app.util4.ExecutorFactory
import app.util4.ReconnectTask
import app.util4.TaskRunner
import chat.command.LoginCommand
import com.sendbird.android.auth.stat.WebSocketStatCollector
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import user.JsonRequest
import user.UserCache
import event.ConnectStartEvent
import event.ConnectedEvent
import event.DisableCommand
import event.DisconnectEvent
import event.LogoutEvent
import event.ReconnectEvent
import event.ReconnectSucceededEvent
import event.StateEvent
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import log.AppLog
import socket.state.ConnectedState
import socket.state.ConnectingState
import socket.state.ConnectionState
import socket.state.DisconnectedState
import socket.state.InitializedState
import socket.state.InternalDisconnectedState
import socket.state.LogoutState
import socket.state.ReconnectingState
import websocket.WebSocketClient
import websocket.WebSocketEventListener

/**
 * Implements ConnectionContext so that each ConnectionState can call back into it. userId and
 * connectionManagerData supply the credentials and connect options for every socket opened here.
 */
class ConnectionStateManager internal constructor(
    private val context: SessionConfig,
    val userId: kotlin.String,
    private val wsClient: WebSocketClient,
    override var connectionManagerData: ConnectionData,
    override val wsStatCollector: WebSocketStatCollector,
    private val sessionInterface: SessionManager,
    private val connectionStateEventListener: CommandListener,
    private val userCacheDelegate: UserCache
) : ConnectionContext {



    /**
     * Registered in init and removed in destroy. Each callback first compares its id with
     * currentWebSocketId, so events from a socket replaced by a later connect, or arriving after
     * resetSession cleared the id, are logged and ignored.
     */
    private val wsListener = object : WebSocketEventListener {

        override fun onOpened(webSocketId: String, info: ConnectionCloseInfo?) {
            if (webSocketId != currentWebSocketId) {
                AppLog.debugDefault("onOpened() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }
            // Posting moves the state's open handling off the socket's callback thread and onto
            // the event executor, in order with other state events.
            val eventExecutor = eventExecutor
            TaskRunner.post(eventExecutor) { stateRef.get().onWebSocketOpened(this@ConnectionStateManager, info) }
        }

        override fun onMessage(webSocketId: String, payload: kotlin.String) {
        }

        override fun onClosed(webSocketId: String, notify: kotlin.Boolean, error: SendbirdException, code: kotlin.Int) {
            if (webSocketId != currentWebSocketId) {
                AppLog.debugDefault("onClosed() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }

            // With notify false, a close that passed the id check still never reaches the state;
            // only notified closes deliver their code.
            if (notify) {
                val eventExecutor = eventExecutor
                TaskRunner.post(eventExecutor) {
                    stateRef.get().onWebSocketClosed(this@ConnectionStateManager, code)
                }
            }
        }

        override fun onError(webSocketId: String, notify: kotlin.Boolean, info: ConnectionCloseInfo?, error: SendbirdException) {
            if (webSocketId != currentWebSocketId) {
                AppLog.debugDefault("onError() discarded because webSocketId is different. (current: $currentWebSocketId, triggered: $webSocketId)")
                return
            }

            // As with close, only notified errors reach the state, which gets both the close info
            // and the exception.
            if (notify) {
                val eventExecutor = eventExecutor
                TaskRunner.post(eventExecutor) { stateRef.get().onWebSocketFailed(this@ConnectionStateManager, info, error) }
            }
        }

    }



    /**
     * Being single-threaded, this executor runs each posted state callback one at a time in the
     * order posted.
     */
    private val eventExecutor =
        ExecutorFactory.newSingleThreadExecutor("csm-e")

    /**
     * Runs work that states hand off through executeOnHelper or runHandler, so it does not hold up
     * the event executor.
     */
    private val helperExecutor =
        ExecutorFactory.newSingleThreadExecutor("csm-he")

    /**
     * Set by scheduleReconnectCheck when it needs a delay, and cleared by cancelDelayedCheck.
     */
    private var delayedCheckTimer: ReconnectTask? = null

    /**
     * At most one state timer is kept, because startStateTimer cancels the old one before storing
     * the new one.
     */
    private var stateTimer: ReconnectTask? = null

    /**
     * Starts at InitializedState; within this class it is replaced only by changeState.
     */
    val stateRef = AtomicReference<ConnectionState>(InitializedState)
    /**
     * Holds the id returned by wsClient.connect; it is null before the first connect and after
     * resetSession.
     */
    var currentWebSocketId: String? = null
        private set

    init {
        wsClient.addListener(wsListener)
    }



    /**
     * The lock covers only the posting step. The state's connect runs later on the event executor
     * and receives the handler, which it calls with a user or an error.
     */
    @Synchronized
    fun connect(connectId: kotlin.String, handler: (User?, SendbirdException?) -> kotlin.Unit) {
        val eventExecutor = eventExecutor
        TaskRunner.post(eventExecutor) {
            val currentState = stateRef.get()
            AppLog.debugDefault("[$connectId] CSM.connect() called. currentState=$currentState")
            currentState.connect(this, handler)
        }
    }

    /**
     * The listener is removed before disconnecting, so callbacks from that disconnect are not
     * routed into the state machine; both executors are shut down afterwards.
     */
    fun destroy() {
        AppLog.debugDefault("ConnectionStateManager destroy called")
        wsClient.removeListener(wsListener)
        wsClient.disconnect()
        eventExecutor.shutdown()
        helperExecutor.shutdown()
    }

    /**
     * Submits the state's disconnect and waits on its future, so the caller returns only after the
     * state has handled the logout. If submit yields no future, the call returns without waiting.
     */
    fun logout(logoutReason: LogoutReason = LogoutReason.NORMAL, handler: () -> kotlin.Unit = {}) {
        val eventExecutor = eventExecutor
        // Blocks until the current state has handled the logout.
        val future = TaskRunner.submit(eventExecutor) {
            stateRef.get().disconnect(this, logoutReason, handler)
        }
        future?.get()
    }

    /**
     * Picks the listener event from the destination state's type, and for ConnectedState also from
     * the previous state. From ConnectingState it sends a ReconnectEvent, and from
     * ReconnectingState a ReconnectSucceededEvent. From any other state, or for an unmatched
     * destination, it returns without notifying. The first matching branch wins.
     */
    fun broadcastStateChange(currentState: ConnectionState, destinationState: ConnectionState) {

        val hint: StateEvent = when (destinationState) {

            is ConnectingState -> {
                ConnectStartEvent(
                    userId = userId,
                    token = connectionManagerData.authToken
                )
            }

            is ConnectedState -> {
                when (currentState) {
                    is ConnectingState -> ReconnectEvent(destinationState.command)
                    is ReconnectingState -> ReconnectSucceededEvent(destinationState.command)
                    else -> return // discard the event
                }
            }

            is InternalDisconnectedState -> {
                ConnectedEvent(
                    cause = destinationState.cause
                )
            }

            is DisconnectedState -> {
                DisconnectEvent
            }

            is ReconnectingState -> {
                LogoutEvent(
                    lazyCallNotAllowed = destinationState.lazyCallNotAllowed
                )
            }

            is LogoutState -> {
                DisableCommand(
                    reason = destinationState.reason
                )
            }

            else -> {
                return // discard the event
            }

        }

        // Runs on whichever thread called changeState, after the new state's onCreate and before
        // its onStateDispatched.
        connectionStateEventListener.onEvent(hint)
    }

    override fun getClock(): Clock = context.clock

    /**
     * Closes the socket if currently connected, then arranges a background check. The delay is the
     * clock reading minus 500. A reading of 1500 gives a 1000 delay on the csm-bcd timer, whose
     * firing posts the check. A reading of 300 gives -200, so the check is posted at once.
     */
    fun scheduleReconnectCheck() {
        if (stateRef.get() is ConnectedState) {
            closeConnection()
        }
        val backgroundCheckDelay = context.clock.now() - 500L
        if (backgroundCheckDelay > 0) {
            ReconnectTask(
                "csm-bcd",
                delay = max(backgroundCheckDelay, 0L),
                handler = { payload -> onDelayedCheck(payload) }
            ).also { delayedCheckTimer = it }.start()
        } else {
            scheduleStateCheck()
        }
    }

    override fun isSessionActive(): kotlin.Boolean {
        return sessionInterface.isSessionValid()
    }

    /**
     * The timer payload is ignored; firing only posts the background check.
     */
    private fun onDelayedCheck(payload: Any?) {
        scheduleStateCheck()
    }

    /**
     * The posted check calls the current state's onEnterBackground.
     */
    private fun scheduleStateCheck() {
        TaskRunner.post(eventExecutor) { runStateCheck() }
    }

    /**
     * Cancels a waiting background timer before posting onEnterForeground, so that timer cannot
     * deliver a background event after the foreground one. A check that the timer has already
     * posted still runs first.
     */
    fun cancelDelayedCheck() {
        delayedCheckTimer?.cancel(true)
        delayedCheckTimer = null
        TaskRunner.post(eventExecutor) {
            stateRef.get().onEnterForeground(this)
        }
    }

    override fun isCacheValid(): kotlin.Boolean {
        return userCacheDelegate.isValid()
    }

    override fun closeConnection() {
        wsClient.close()
    }

    /**
     * Hands a login command to the current state on the event executor.
     */
    fun sendCommand(command: LoginCommand) {
        TaskRunner.post(eventExecutor) {
            stateRef.get().onLogiReceived(this, command)
        }
    }

    override fun broadcastDisconnected() {
        context.connectionBroadcaster.broadcast { onDisconnected(userId) }
    }

    /**
     * Cancels any running timer first, so only the latest call can fire. For example, calls with
     * 5000 and then 2000 leave only the 2000 timer, whose firing posts onStateTimedOut.
     */
    override fun startStateTimer(delay: kotlin.Long) {
        AppLog.debugDefault("[${stateRef.get().getStateName()}] startStateTimer(delay: ${Delays.format(delay)})")

        stateTimer?.cancel(true)
        ReconnectTask(
            "csm-sst",
            delay,
            handler = { payload -> onStateTimerFired(payload) }
        ).also { stateTimer = it }.start()
    }

    /**
     * Posting keeps the timeout in order with other state events instead of running it on the
     * timer's thread.
     */
    private fun onStateTimerFired(payload: Any?) {
        TaskRunner.post(eventExecutor) {
            stateRef.get().onStateTimedOut(this)
        }
    }

    /**
     * context.isNetworkConnected is read when the task runs, not when it is posted.
     */
    fun postStateRefresh() {
        TaskRunner.post(eventExecutor) { runStateRefresh() }
    }

    override fun reportErrorToSession(e: SendbirdException) {
        sessionInterface.refreshSession(e.code)
    }

    /**
     * Posts onNetworkDisconnected to whatever state is current when the task runs.
     */
    fun postStateFinish() {
        TaskRunner.post(eventExecutor) { runStateFinish() }
    }

    /**
     * Returns false and does nothing when both states report the same name, so two instances with
     * equal names count as one state. Otherwise it returns true after the full switch.
     */
    override fun changeState(destination: ConnectionState): kotlin.Boolean {
        val previous = stateRef.get()

        AppLog.verboseDefault("changeState(current: $previous, destination: $destination)")
        if (previous.getStateName() == destination.getStateName()) {
            return false
        }

        // Set before any callbacks, so onCreate and the listener already see true exactly when the
        // destination is ConnectedState.
        context.authenticated = (destination is ConnectedState)

        // getAndSet returns the old state, so its onDestroy runs before the new state's onCreate.
        stateRef
            .getAndSet(destination)
            .onDestroy(this)

        destination
            .onCreate(this)

        broadcastStateChange(
            currentState = previous,
            destinationState = destination
        )

        destination
            .onStateDispatched(this)

        return true
    }

    /**
     * Computes a delay between the reconnect config's min and max and converts it to milliseconds;
     * reconnectTimerDelay returns the same value.
     */
    override fun getTimeoutMillis(): kotlin.Long {
        return DurationUtils.toMillis(
            DurationUtils.computeDelay(
                min = context.reconnectConfig.minDelay,
                max = context.reconnectConfig.maxDelay
            )
        )
    }

    /**
     * The future is not kept or waited on, so this returns while onSessionError is still pending
     * on the event executor.
     */
    fun onSessionRefreshError(e: SendbirdException) {
        AppLog.errorDefault("csm onSessionRefreshError: $e")
        TaskRunner.submit(eventExecutor) { runStateError(e) }
    }

    override fun isConnectionAllowed(): kotlin.Boolean {
        return context.isConnectionAllowed()
    }

    override fun broadcastUserConnected() {
        context.connectionBroadcaster.broadcast { onConnected(userId) }
    }

    /**
     * Submits the current state's onSessionRefreshed without waiting for it.
     */
    fun postStateTimeout() {
        TaskRunner.submit(eventExecutor) { runStateTimeout() }
    }

    override fun broadcastUserDisconnected() {
        context.connectionBroadcaster.broadcast { onDisconnected(userId) }
    }

    /**
     * The state is checked on the caller's thread. If it changes before the task runs, onReconnect
     * with false is still called on whatever state is then current.
     */
    fun reconnectIfDisconnected() {
        AppLog.debugDefault("reconnectIfDisconnected() state: ${stateRef.get()}")
        if (stateRef.get() is InternalDisconnectedState) {
            TaskRunner.post(eventExecutor) { runStateReconnect() }
        }
    }

    override fun isOnline(): kotlin.Boolean {
        return context.isOnline()
    }

    /**
     * The first connect pairs userId with the auth token. From here on, only callbacks carrying
     * the returned id are handled.
     */
    @Throws(SendbirdException::class)
    override fun tryConnect() {
        AppLog.verboseDefault("tryConnect. wsClient: ${wsClient::class}")

        val param = ConnectRequest.Success(
            userId to connectionManagerData.authToken
        )

        currentWebSocketId = wsClient.connect(param, connectionManagerData.connectOptions)
        AppLog.debugDefault("tryConnect. currentWebsSocketId: $currentWebSocketId")
    }

    /**
     * A null or empty session key throws code 800110 before any socket opens, leaving
     * currentWebSocketId unchanged.
     */
    @Throws(SendbirdException::class)
    override fun tryReconnect() {
        val sessionKey = sessionInterface.getSessionKey()
        AppLog.verboseDefault("tryReconnect. hasSessionKey: ${!sessionKey.isNullOrEmpty()}.")

        if (sessionKey.isNullOrEmpty()) {
            throw SendbirdException(
                "Can't reconnect() without a session key. Try connect() first.",
                800110
            )
        }

        // Reconnects with the session key instead of the user and token pair used by tryConnect.
        val param = ConnectRequest.Failure(
            sessionKey
        )

        currentWebSocketId = wsClient.connect(param, connectionManagerData.connectOptions)
    }

    override fun executeOnHelper(lambda: () -> kotlin.Unit) {
        helperExecutor.execute(lambda)
    }

    override fun updateUserCache(command: LoginCommand.LoginSuccessCommand) {
        userCacheDelegate.updateUser(command.handler)
    }

    override fun broadcastConnected() {
        context.connectionBroadcaster.broadcast { onConnected(userId) }
    }

    override fun getSessionStore(): JsonRequest? {
        return context.tokenProvider
    }

    override fun broadcastReconnecting() {
        context.connectionBroadcaster.broadcast { onReconnectStarted() }
    }

    override fun stopStateTimer() {
        AppLog.debugDefault("[${stateRef.get().getStateName()}] stopStateTimer()")
        stateTimer?.cancel(true)
        stateTimer = null
    }

    override fun tryDisconnect() {
        AppLog.verboseDefault("tryDisconnect")
        wsClient.disconnect()
    }

    private fun runStateTimeout() {
        stateRef
            .get()
            .onSessionRefreshed(this)
    }

    private fun runStateCheck() {
        stateRef
            .get()
            .onEnterBackground(this)
    }

    private fun runStateRefresh() {
        stateRef
            .get()
            .onNetworkConnected(this, context.isNetworkConnected)
    }

    private fun runStateFinish() {
        stateRef
            .get()
            .onNetworkDisconnected(this)
    }

    private fun runStateReconnect() {
        stateRef.get().onReconnect(this, false)
    }

    private fun runStateError(e: SendbirdException) {
        AppLog.errorDefault("csm onSessionRefreshError submitted")
        stateRef.get().onSessionError(this, e)
    }

    /** Connection analytics go to the web socket stat collector. */
    override val analytics: ConnectionContext.ConnectionAnalytics = object : ConnectionContext.ConnectionAnalytics {
        override fun startConnection(loginCommand: kotlin.String) = wsStatCollector.onWebSocketConnectionStarted(loginCommand)
        override fun stopConnection(code: kotlin.Int, reason: kotlin.String) = wsStatCollector.onDisconnected2(code, reason)
        override fun stopConnectionWithError(e: SendbirdException) = wsStatCollector.onConnectionFailed2(e)
        override fun stopHandshake(command: LoginCommand) = wsStatCollector.onLogiReceived(command)
        override fun stopHostFailure(closeInfo: ConnectionCloseInfo?) = wsStatCollector.onWebSocketOpened2(closeInfo)
        override fun stopReconnection() = wsStatCollector.onSessionError()
        override fun stopBackgroundDefault() = wsStatCollector.onEnterBackground()
        override fun markSessionRefreshed() = wsStatCollector.onSessionRefreshed()
    }

    /** The first login goes to the web socket host of connectionManagerData. */
    override val configs: ConnectionContext.ConnectionConfigs = object : ConnectionContext.ConnectionConfigs {
        override fun buildLoginCommand(): kotlin.String = connectionManagerData.connectOptions
    }

    /**
     * Read from the context on every access, so changes there take effect on the next read.
     */
    override val connectingTimeoutInMilliseconds: kotlin.Long
        get() = context.timeoutMillis

    /** A reconnect reports to the same stat collector as a connect. */
    private val reconnectTracker = object : ConnectionContext.ReconnectTracker {
        override fun onConnectStart(host: kotlin.String) = wsStatCollector.onWebSocketConnectionStarted(host)
        override fun onWebSocketOpened(closeInfo: ConnectionCloseInfo?) = wsStatCollector.onWebSocketOpened2(closeInfo)
        override fun onLogiReceived(command: LoginCommand) = wsStatCollector.onLogiReceived(command)
        override fun onSessionRefreshed() = wsStatCollector.onSessionRefreshed()
        override fun onFailed(e: SendbirdException) = wsStatCollector.onConnectionFailed2(e)
        // A cancelled reconnect resets the collector through initializeState instead of reporting
        // a failure.
        override fun onCanceled() = wsStatCollector.initializeState()
    }

    override fun startPinger() {
        wsClient.startPinger()
    }

    override fun runHandler(block: () -> kotlin.Unit) {
        executeOnHelper(block)
    }

    override fun handleFatalError(e: SendbirdException) {
        reportErrorToSession(e)
    }

    /**
     * The user cache is updated before the broadcast, so listeners that read the cache see the new
     * user.
     */
    override fun onConnected(command: LoginCommand.LoginSuccessCommand) {
        updateUserCache(command)
        broadcastConnected()
    }

    override fun hasSessionKey(): kotlin.Boolean = sessionInterface.hasSessionKey

    /**
     * Clearing the id means callbacks still arriving from the old socket fail the id check in
     * wsListener.
     */
    override fun resetSession() {
        connectionManagerData = connectionManagerData.copy(authToken = null)
        currentWebSocketId = null
    }

    override fun hasCachedUser(): kotlin.Boolean = cachedUser() != null

    override fun cachedUser(): User? = userCacheDelegate.getUserById(userId)

    /**
     * True only when the cache is valid and it holds a user for userId.
     */
    override fun hasConnectedCache(): kotlin.Boolean = isCacheValid() && hasCachedUser()

    override fun resolveConnectionUser(): kotlin.Boolean = getConnectedUserSafe() != null

    override fun getConnectedUserSafe(): User? = cachedUser()

    /**
     * Stops the state timer, exactly as clearConnectingState does.
     */
    override fun invalidateConnectingCall() {
        stopStateTimer()
    }

    override fun clearConnectingState() {
        stopStateTimer()
    }

    /**
     * Both must hold: connections allowed by the context and a session key present.
     */
    override fun shouldReconnect(): kotlin.Boolean = isConnectionAllowed() && hasSessionKey()

    /**
     * Broadcasts onReconnectSucceeded through notifyReconnected.
     */
    override fun requestResync() {
        notifyReconnected()
    }

    override fun reconnectConfig(): ConnectionContext.ReconnectConfig = context.reconnectConfig

    override fun reconnectTimerDelay(): kotlin.Long = getTimeoutMillis()

    override fun reconnectTracker(): ConnectionContext.ReconnectTracker = reconnectTracker

    /**
     * A new provider is built on each call, and its host is read from connectionManagerData when
     * asked, so later copies of that data are reflected.
     */
    override fun hostProvider(): ConnectionContext.HostProvider = object : ConnectionContext.HostProvider {
        override fun webSocketHost(): kotlin.String = connectionManagerData.connectOptions
    }

    override fun notifyReconnectionStarted() {
        context.connectionBroadcaster.broadcast { onReconnectStarted() }
    }

    override fun notifyReconnected() {
        context.connectionBroadcaster.broadcast { onReconnectSucceeded() }
    }

    /**
     * Broadcasts the same onReconnectFailed as notifyReconnectionFailed.
     */
    override fun notifyReconnectFailed() {
        context.connectionBroadcaster.broadcast { onReconnectFailed() }
    }

    override fun notifyReconnectionFailed() {
        context.connectionBroadcaster.broadcast { onReconnectFailed() }
    }

}
