/*
 * Coordinates one user's chat connection: it creates a ConnectionStateManager per user, sends API
 * requests and web socket commands through a lazily built CommandRouter, and reacts to the state
 * events that manager reports. Each state event goes to commandListener, which pauses or resumes
 * the web socket and API CommandQueues and sets the connected flag that sendCommand reads. Session
 * refresh and revocation reach the state manager, or trigger disconnect, through sessionListener.
 * API requests run on a five-thread pool and can be re-sent after a session refresh. Web socket
 * commands run in order on one thread and can fall back to an API-backed FallbackCommand. connect
 * runs its body through connectionGate, and disconnect calls block(true) on that gate before
 * anything else.
 */
package app.connection

import api.dispatch.ApiClient
import api.dispatch.CommandRouter
import api.dispatch.RequestType
import api.dispatch.ResponseCallback
import app.ConnectionStatus
import app.SessionConfig
import app.network.ErrorCodes
import app.prefs.AppLifecyclePrefs
import chat.command.FallbackCommand
import chat.command.LoginCommand
import chat.command.ReceiveCommand
import chat.command.SendCommand
import chat.command.SessionExpiredCommand
import com.google.gson.JsonObject
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.WebSocketStatStateMachine
import com.sendbird.android.exception.SendbirdConnectionClosedException
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNetworkException
import command.ApiRequest
import command.Command
import command.CommandFactory
import command.CommandParser
import command.CommandHandler
import command.CommandFactory as DefaultCommandFactory
import connection.CommandListener
import connection.ConnectionData
import connection.ConnectionStateManager
import connection.LogoutReason
import event.AuthenticatedCommand
import event.ConnectStartEvent
import event.ConnectedEvent
import event.DisableCommand
import event.DisconnectEvent
import event.LogoutEvent
import event.PendingCommand
import event.ReconnectEvent
import event.ReconnectEvent2
import event.StateEvent
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import log.AppLog
import request.DummyApiRequest
import session.SessionListener
import sessionmanager.Updated
import sessionmanager.SessionManagerImpl
import sessionmanager.Failed
import sessionmanager.SessionRefreshResult
import websocket.WebSocketClient
import socket.state.ConnectedState
import socket.state.ConnectingState
import socket.state.ConnectionState
import socket.state.DisconnectedState
import socket.state.InitializedState
import socket.state.InternalDisconnectedState
import socket.state.LogoutState
import socket.state.ReconnectingState
import com.sendbird.android.user.User
import user.UserCache
import util.ConnectionGate
import app.util4.ExecutorFactory
import app.util4.Response2
import util.orDefaultApiHost
import util.orDefaultSocketUrl
import util.runGated
import util.runOn

/**
 * Manages the connection state, API requests and web socket commands of the current user.
 *
 * @see .connect
 * @see .disconnect
 */
internal class ChatConnectionManager(
    context: SessionConfig,
    apiClient: ApiClient,
    webSocketClient: WebSocketClient,
    statCollectorManager: StatManager,
    wsCommandQueue: CommandQueue = CommandQueue(context),
    apiCommandQueue: CommandQueue = CommandQueue(context),
    requestQueueEventListener: RequestQueueEventListener,
    userCacheDelegate: UserCache
) : ChatClient {
    /**
     * Holds the session token, token provider and the foreground, network, cache and pending flags
     * read throughout this class; handleLogout clears the token and the provider here.
     */
    private val appContext: SessionConfig
    private val apiClient: ApiClient
    private val webSocketClient: WebSocketClient
    private val statCollectorManager: StatManager
    private val wsCommandQueue: CommandQueue
    private val apiCommandQueue: CommandQueue
    private val requestQueueEventListener: RequestQueueEventListener
    /**
     * Set to true by authenticated events, false by connected, disconnect and disable events, and
     * to shouldStayLive() by logout events. sendCommand reads it on the web socket thread to
     * decide whether a lazy command counts as paused.
     */
    private var connected = false
    private val userCacheDelegate: UserCache
    /**
     * Null until connect creates a manager, and set back to null by handleLogout. Most callers
     * copy it into a local and use safe calls, so a null manager makes those methods do nothing.
     */
    var connectionStateManager: ConnectionStateManager? = null
        get() = field
        set(connectionStateManager) {
            field = connectionStateManager
        }
    /**
     * Built on first use. It starts with the default factory registered under its identifier, and
     * its CommandHandler passes every routed command to onCommand. registerCommandFactory adds
     * entries to this same map.
     */
    private val lazyCommandProcessor: CommandRouter by lazy {
        val commandFactory = DefaultCommandFactory(appContext)
        CommandRouter(appContext, apiClient, webSocketClient,
            mutableMapOf<String, CommandParser>(commandFactory.identifier to commandFactory),
            CommandHandler(::onCommand))
    }
    private val sessionKeyManager: SessionManagerImpl

    private val apiTaskExecutor: ExecutorService
    private val wsTaskExecutor: ExecutorService
    private val connectionGate: ConnectionGate
    /**
     * Concurrent set, because send and sendApiRequestAsync add ids on the caller's thread while
     * executor threads remove them on failure. A DisableCommand clears it completely.
     */
    private val requestIds: MutableSet<String?> = CopyOnWriteArraySet()
    /**
     * Installed in init as the session key manager's tokenRequester. The events arrive from that
     * manager, and each one is forwarded to the current connection manager or to disconnect.
     */
    private val sessionListener: SessionListener = object : SessionListener {
        /**
         * Session has been closed.
         */
        public override fun onSessionClosed(disconnectHandler: () -> Unit) {
            AppLog.debugDefault("onSessionClosed()")
            // A revoked session token leads to a full disconnect, and the caller's handler is
            // passed on to run once logout completes.
            disconnect(LogoutReason.SESSION_TOKEN_REVOKED, disconnectHandler)
        }

        /**
         * Session has been refreshed.
         */
        public override fun onSessionRefreshed() {
            AppLog.debugDefault("onSessionRefreshed()")
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.postStateTimeout()
        }

        /**
         * Session key was not refreshed.
         */
        public override fun onSessionError(e: SendbirdException) {
            AppLog.debugDefault("onSessionError(e: $e)")
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.onSessionRefreshError(e)
        }
    }

    /**
     * Passed to every ConnectionStateManager this class creates. Each event is first given to the
     * session key manager and last to requestQueueEventListener, whichever branch in between
     * handles it.
     */
    private val commandListener: CommandListener = object : CommandListener {
        public override fun onEvent(command: StateEvent) {
            sessionKeyManager.onCommand(command)
            if (command is ConnectStartEvent) {
                // The connect start only triggers the dummy requests. Neither queue is paused or
                // resumed here.
                sendDummyRequest()
            } else if (command is AuthenticatedCommand) {
                // Only reconnect events resume the WS queue. Other authenticated events resume just
                // the API queue.
                if (command is ReconnectEvent || command is ReconnectEvent2) {
                    wsCommandQueue.setPaused(false)
                }
                apiCommandQueue.setPaused(false)
                connected = true
            } else if (command is ConnectedEvent || command == DisconnectEvent || command is DisableCommand) {
                wsCommandQueue.setPaused(true)
                apiCommandQueue.setPaused(true)
                connected = false
                // A disable also forgets all tracked request ids and resets the web socket queue
                // and the router. handleLogout then destroys the state manager and resets the
                // router a second time.
                if (command is DisableCommand) {
                    requestIds.clear()
                    wsCommandQueue.reset()
                    getCommandProcessor().reset()
                    handleLogout()
                }
            } else if (command is PendingCommand) {
                // A pending state lets API requests flow again but leaves the web socket queue as
                // it was.
                apiCommandQueue.setPaused(false)
            } else if (command is LogoutEvent) {
                apiCommandQueue.setPaused(true)
                // A logout pauses only the API queue. connected follows shouldStayLive(), so a
                // live logout keeps lazy commands sendable, and the router's connections are
                // evicted.
                connected = command.shouldStayLive()
                getCommandProcessor().evictConnections()
            }
            requestQueueEventListener.sendCommand(command)
        }
    }

    init {
        // The API queue starts paused, before any field is assigned; it stays paused until an
        // authenticated or pending event resumes it.
        apiCommandQueue.setPaused(true)

        this.appContext = context
        this.apiClient = apiClient
        this.webSocketClient = webSocketClient
        this.statCollectorManager = statCollectorManager
        this.wsCommandQueue = wsCommandQueue
        this.apiCommandQueue = apiCommandQueue
        this.requestQueueEventListener = requestQueueEventListener
        this.userCacheDelegate = userCacheDelegate

        // The session key manager has to exist before sessionListener is attached to it, and
        // before any ConnectionStateManager receives it.
        sessionKeyManager = SessionManagerImpl(context)
        getSessionKeyManager().tokenRequester = sessionListener
        // Five threads serve API requests concurrently. The single web socket thread runs commands
        // strictly in the order sendCommand submits them.
        apiTaskExecutor = ExecutorFactory.newFixedThreadPool(5, "rq-at")
        wsTaskExecutor = ExecutorFactory.newSingleThreadExecutor("rq-wt")
        connectionGate = ExecutorFactory.createDispatcher("scm-ce")
    }

    fun getSessionKeyManager(): SessionManagerImpl {
        return sessionKeyManager
    }

    private fun getCommandProcessor(): CommandRouter {
        return lazyCommandProcessor
    }

    /**
     * Returns false when the id is already tracked. No caller in this class reads the result.
     */
    private fun addRequestId(requestId: String): Boolean {
        val result: Boolean = requestIds.add(requestId)
        AppLog.devFormatDefault("add requestId: %s", requestId)
        return result
    }

    private fun removeRequestId(requestId: String): Boolean {
        val result: Boolean = requestIds.remove(requestId)
        AppLog.devFormatDefault("remove requestId: %s", requestId)
        return result
    }

    /**
     * Runs only from disconnect when no ConnectionStateManager exists. It sends a DisableCommand
     * through commandListener only if a valid session, a saved session key or a token provider
     * remains, so the logout cleanup runs synchronously on this thread. With none of those it does
     * nothing.
     */
    private fun deAuthenticateBlocking(reason: LogoutReason) {
        val hasSessionKey: Boolean = getSessionKeyManager().isSessionValid()
        val hasSavedSessionKey: Boolean = getSessionKeyManager().hasSessionKey
        AppLog.debugDefault(
            (">> deAuthenticateBlocking(), reason: " + reason + ", hasSessionKey=" + hasSessionKey
                    + " hasSavedSessionKey=" + hasSavedSessionKey + ", currentUser="
                    + (appContext.tokenProvider == null))
        )
        if (hasSessionKey || hasSavedSessionKey || appContext.tokenProvider != null) {
            commandListener.onEvent(DisableCommand(reason))
        }
    }

    /**
     * Reached from the DisableCommand branch and from connect when the cached user differs. It
     * clears the credentials, destroys and drops the state manager, and resets the router.
     */
    private fun handleLogout() {
        AppLog.debugDefault("handleLogout()")
        appContext.sessionToken = ""
        appContext.tokenProvider = null
        if (connectionStateManager != null) {
            connectionStateManager?.destroy()
            connectionStateManager = null
        }
        getCommandProcessor().reset()
    }

    /**
     * Handles a command passed on by the [CommandRouter].
     *
     * @see CommandHandler
     */
    private fun onCommand(command: Command) {
        // A LoginCommand goes to the current state manager and a SessionExpiredCommand goes to the
        // session key manager. Every command, handled or not, is then passed to
        // requestQueueEventListener.
        if (command is LoginCommand) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.sendCommand(command)
        } else if (command is SessionExpiredCommand) {
            getSessionKeyManager().onCommand(command)
        }
        requestQueueEventListener.handleCommand(command)
    }

    private fun reconnectIfDisconnected() {
        AppLog.devFormatDefault(
            "++ reconnectIfDisconnected(), isAvailableWebSocket="
                    + getSessionKeyManager().hasChatService
        )
        // All three conditions must hold: a chat service flag, a valid session and the app in the
        // foreground. Otherwise no reconnect is attempted, and it also does nothing when there is
        // no manager.
        if (getSessionKeyManager().hasChatService && getSessionKeyManager().isSessionValid() && appContext.inForeground) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.reconnectIfDisconnected()
        }
    }

    /**
     * Creates a [ConnectionStateManager] for the given user.
     *
     * @param userId user ID to connect with.
     * @param sessionToken session token to authenticate.
     * @param webSocketHost web socket host
     * @return [ConnectionStateManager] instance.
     */
    private fun createConnectionStateManager(
        userId: String,
        sessionToken: String?,
        webSocketHost: String?
    ): ConnectionStateManager {
        // Each new manager gets its own WebSocketStatStateMachine. It shares the session key
        // manager, commandListener and user cache with every other manager this class creates.
        val connectionData: ConnectionData = ConnectionData(
            sessionToken, orDefaultSocketUrl(webSocketHost, appContext.appId)
        )
        return ConnectionStateManager(
            appContext,
            userId,
            webSocketClient,
            connectionData,
            WebSocketStatStateMachine(statCollectorManager),
            sessionKeyManager,
            commandListener,
            userCacheDelegate
        )
    }

    /**
     * Sends dummy API requests.
     */
    private fun sendDummyRequest() {
        // A DEFAULT dummy request is always sent, and a BACK_SYNC one only with the local cache
        // enabled. Both use a null requestId, so neither is tracked in requestIds.
        AppLog.debugDefault("sendDummyRequest() useLocalCache: " + appContext.useLocalCache)
        send(DummyApiRequest(RequestType.DEFAULT), null)
        if (appContext.useLocalCache) {
            send(DummyApiRequest(RequestType.BACK_SYNC), null)
        }
    }

    private fun sendFallback(
        cause: SendbirdException,
        command: SendCommand,
        handler: ResponseCallback?
    ) {
        AppLog.devFormatDefault(
            ("sendFallback. command: [" + command.commandType + "], fallback: "
                    + command.getBody() + ", cause: " + cause)
        )
        // The fallback is used only when the command carries a FallbackCommand and the cause's
        // code is in ErrorCodes.refreshCodes; any other failure reaches the handler as a plain
        // Failure(cause). On the fallback path the request id is recorded first, and a successful
        // fallback reports Success even though the web socket send failed.
        val fallback: FallbackCommand? = command.getBody()
        if (fallback != null && ErrorCodes.refreshCodes.contains(cause.code)) {
            // use fallback
            addRequestId(command.requestId)
            runOn(apiTaskExecutor) {
                try {
                    val receiveCommand: ReceiveCommand = fallback.createReceiveCommand()
                    // A receive command whose type needs an ack but whose request id is null or
                    // empty gets one added to its payload before it is handed on.
                    if (receiveCommand.commandType.isAckRequired()) {
                        if (receiveCommand.requestId.isNullOrEmpty()) {
                            receiveCommand.addRequestIdToPayload()
                        }
                    }
                    if (handler != null) {
                        handler.onResult(Response2.Success(receiveCommand))
                    }
                } catch (e: SendbirdException) {
                    AppLog.debugDefault(
                        ("fallback api exception: " + e + ", e cause: " + e.cause
                                + ", cause: " + cause + ", networkConnected: "
                                + appContext.isNetworkConnected + ", reqCommand: " + command)
                    )
                    removeRequestId(command.requestId)
                    // If the fallback itself failed on I/O while the network is down, the original
                    // web socket cause is reported. Otherwise the fallback's own exception is
                    // reported, and both pass true as the second Failure argument.
                    if (e.cause is IOException && !appContext.isNetworkConnected) {
                        handler?.onResult(Response2.Failure(cause, true))
                    } else {
                        handler?.onResult(Response2.Failure(e, true))
                    }
                }
            }
        } else {
            handler?.onResult(Response2.Failure(cause))
        }
    }

    /**
     * Synchronous, so it runs on whichever thread calls it: the API pool for send and
     * sendApiRequestAsync, or the caller's thread for sendApiRequestSync.
     */
    private fun sendApiRequest(apiRequest: ApiRequest): Response2<JsonObject> {
        AppLog.debugDefault(
            ("sendApiRequest. isSessionKeyRequired: " + apiRequest.isSessionKeyRequired
                    + ", hasSessionKey: " + getSessionKeyManager().isSessionValid())
        )
        // When the context is pending, or the URL equals lastError, everything below is skipped
        // and the request fails with the network exception at the end.
        if (!appContext.pending
            && apiRequest.url != appContext.lastError
        ) {
            // Requests that need a live queue mark the API queue live before the session check,
            // even if that check then fails.
            if (apiRequest.isLiveQueueRequired) {
                apiCommandQueue.updateLive(true)
            }
            // A request that needs a session key fails here, without any network call, when no
            // valid session exists unless it both carries a Session-Key header and a stored key
            // exists. With a header but no stored key, it still fails.
            if (apiRequest.isSessionKeyRequired
                && !getSessionKeyManager().isSessionValid() && (apiRequest.headers["Session-Key"]
                        == null || !getSessionKeyManager().hasSessionKey)
            ) {
                val ex: SendbirdException = SendbirdConnectionRequiredException(
                    "Can't send a request (" + apiRequest.url
                            + ") when the user is logged out."
                )
                AppLog.warnDefault(ex.message)
                return Response2.Failure(ex)
            }
            try {
                return Response2.Success(
                    getCommandProcessor().sendRequest(
                        apiRequest, getSessionKeyManager().getSessionKey()
                    )
                )
            } catch (e1: SendbirdException) {
                AppLog.devFormatDefault("api exception: $e1")
                // Only retryable requests that need a session key, and fail with a session refresh
                // error code, try a refresh. get() blocks this thread until the refresh finishes.
                // A null result returns e1, Updated re-sends the same request (which may refresh
                // again), Failed returns the refresh error, and any other result also falls
                // through to e1.
                if (apiRequest.isRetryable && apiRequest.isSessionKeyRequired) {
                    if (ErrorCodes.isSessionRefreshError(e1.code)) {
                        var refreshState: SessionRefreshResult?
                        try {
                            refreshState = getSessionKeyManager().refreshSession(e1.code)?.get() as SessionRefreshResult?
                        } catch (e2: Exception) {
                            AppLog.debugDefault("handleSessionRefresh().get() error: $e2")
                            // Failures of get(), such as interruption or an execution error, are
                            // wrapped as a Failed result, so they are reported like any
                            // other refresh failure.
                            refreshState = Failed(
                                SendbirdException(
                                    e2,
                                    800502
                                )
                            )
                        }
                        AppLog.warnDefault("Session key refreshed: $refreshState")
                        if (refreshState == null) {
                            return Response2.Failure(e1)
                        } else if (refreshState is Updated) {
                            AppLog.debugDefault("Session key has been changed. Request api again")
                            return sendApiRequest(apiRequest)
                        } else if (refreshState is Failed) {
                            return Response2.Failure(refreshState.error)
                        }
                    }
                }
                return Response2.Failure(e1)
            }
        }
        // Reached only through the pending or lastError check above. It returns a
        // SendbirdNetworkException without contacting the server.
        val ex: SendbirdException = SendbirdNetworkException(
            "Mock internet failure when sending a request. (" + apiRequest.url + ")"
        )
        AppLog.warnDefault(ex.message)
        return Response2.Failure(ex)
    }

    /**
     * Schedules a reconnect check on the current [ConnectionStateManager].
     */
    public override fun scheduleReconnectCheck() {
        // The guard passes when the token is present or a manager exists, but the safe call means
        // something is forwarded only when a manager exists. The three methods below use the same
        // pattern.
        if (!appContext.isTokenMissing || connectionStateManager != null) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.scheduleReconnectCheck()
        }
    }

    /**
     * The reconnect check and the id registration run on the caller's thread before the work is
     * queued. A Success is deep-copied, so the caller's JsonObject is separate from the router's.
     * A failure untracks the id, while a success leaves it tracked.
     */
    public override fun send(
        request: ApiRequest, requestId: String?
    ): Future<Response2<JsonObject>> {
        AppLog.devFormatDefault(
            "send(request: " + request + "). requestId: " + requestId
        )
        reconnectIfDisconnected()
        if (requestId != null) {
            addRequestId(requestId)
        }
        return apiTaskExecutor.submit(Callable<Response2<JsonObject>> {
            when (val result: Response2<JsonObject> = sendApiRequest(request)) {
                is Response2.Success -> Response2.Success(result.value.deepCopy())
                is Response2.Failure -> {
                    if (requestId != null) {
                        removeRequestId(requestId)
                    }
                    result
                }
            }
        }
        )
    }

    /**
     * Cancels the delayed check on the current [ConnectionStateManager].
     */
    public override fun cancelDelayedCheck() {
        if (!appContext.isTokenMissing || connectionStateManager != null) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.cancelDelayedCheck()
        }
    }

    public override fun finishState() {
        if (!appContext.isTokenMissing || connectionStateManager != null) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.postStateFinish()
        }
    }

    public override fun refreshState() {
        if (!appContext.isTokenMissing || connectionStateManager != null) {
            val manager: ConnectionStateManager? = connectionStateManager
            manager?.postStateRefresh()
        }
    }

    /**
     * Registers a new command factory to the internal [CommandRouter] in [ChatConnectionManager].
     */
    public override fun registerCommandFactory(commandFactory: CommandParser) {
        // put replaces any factory already registered under the same identifier. The first call
        // also builds the router.
        getCommandProcessor().commandFactories.put(
            commandFactory.identifier,
            commandFactory
        )
    }

    /**
     * Whether a [ConnectionStateManager] currently exists.
     */
    public override val isConnectionActive: Boolean
        get() = connectionStateManager != null

    public override fun getConnectionStatus(): ConnectionStatus {
        // A missing manager, or an unrecognized state, yields CLOSED through the else branch.
        val connectionState: ConnectionState? = connectionStateManager?.stateRef?.get()
        return when (connectionState) {
            is InitializedState, is DisconnectedState, is InternalDisconnectedState, is LogoutState -> ConnectionStatus.CLOSED
            is ConnectingState, is ReconnectingState -> ConnectionStatus.CONNECTING
            is ConnectedState -> ConnectionStatus.OPEN
            else -> ConnectionStatus.CLOSED
        }
    }

    public override fun sendCommand(
        lazy: Boolean, command: SendCommand, handler: ResponseCallback?
    ) {
        AppLog.devFormatDefault(
            "Send: " + command.commandType + command.getPayload() + " (lazy: " + lazy + ")"
        )
        wsTaskExecutor.execute(Runnable {
            // Example: connected=false and lazy=true gives paused=true, so the queue is updated
            // and checked even if it was not live. connected=false, lazy=false and a queue that is
            // not live gives the closed-connection failure with no fallback, and the command is
            // silently dropped when the handler is null.
            val paused: Boolean = !connected && lazy
            if (paused || wsCommandQueue.isLive) {
                wsCommandQueue.updateLive(paused)
                if (!wsCommandQueue.isLive) {
                    val ex: SendbirdException = SendbirdConnectionRequiredException(
                        "CommandQueue is not live when trying to send a command.("
                                + command.getPayload() + ")"
                    )
                    sendFallback(ex, command, handler)
                    return@Runnable
                }
                // Commands that need a session key are sent only with a valid session. A failed
                // send goes through sendFallback, so it can still end in Success.
                if ((!command.isSessionKeyRequired || getSessionKeyManager().isSessionValid())) {
                    getCommandProcessor().sendCommand(command, ResponseCallback { result ->
                        if (result is Response2.Success<*>) {
                            handler?.onResult(result)
                        } else if (result is Response2.Failure) {
                            sendFallback(result.exception, command, handler)
                        }
                    })
                } else if (handler != null) {
                    val ex: SendbirdException = SendbirdConnectionRequiredException(
                        "Connection is not setup properly when trying to send a command.(" + command.getPayload() + ")"
                    )
                    AppLog.warnDefault(ex.message)
                    handler.onResult(Response2.Failure(ex))
                }
            } else if (handler != null) {
                val ex: SendbirdException = SendbirdConnectionClosedException(
                    "Trying to send a non-lazy command when commandQueue is not live."
                )
                AppLog.warnDefault(ex.message)
                handler.onResult(Response2.Failure(ex))
            }
        })
    }

    public override fun disconnect(reason: LogoutReason, handler: (() -> Unit)?) {
        // The gate is blocked before the manager is read. With a manager, the handler runs when
        // logout finishes; without one, the deauthentication runs and the handler is called
        // synchronously on this thread.
        connectionGate.block(true)
        val manager: ConnectionStateManager? = connectionStateManager
        AppLog.devFormatDefault("Disconnect - connectionStateManager exists:" + (null != manager))
        if (null != manager) {
            manager.logout(reason) {
                handler?.invoke()
            }
        } else {
            deAuthenticateBlocking(reason)
            handler?.invoke()
        }
    }

    public override fun connect(
        userId: String,
        sessionToken: String?,
        apiHost: String?,
        webSocketHost: String?,
        dbData: User?,
        connectId: String,
        handleLogout: () -> Unit,
        handler: ((user: User?, e: SendbirdException?) -> Unit)?
    ) {
        // The whole connect body runs through the gate. Every call removes the stored current API
        // host and sets the client's base URL, using apiHost or orDefaultApiHost for the app ID.
        runGated(connectionGate) {
            AppLifecyclePrefs.remove("KEY_CURRENT_API_HOST")
            apiClient.setBaseUrl(if (apiHost != null) apiHost else orDefaultApiHost(appContext.appId))
            val manager: ConnectionStateManager? = connectionStateManager
            AppLog.devFormatDefault(
                "[$connectId] SendbirdChatMain connect with $userId"
            )
            if (manager == null) {
                AppLog.devFormatDefault("[$connectId] No connected user")
                // With the local cache enabled, a missing cached user or a cached user with
                // another ID clears this manager's state and then the caller's, before the new
                // manager is created.
                if (appContext.useLocalCache
                    && (dbData == null || dbData.userId != userId)
                ) {
                    AppLog.devFormatDefault(
                        "[$connectId] Had different user cache saved. clearing data"
                    )
                    this@ChatConnectionManager.handleLogout()
                    handleLogout.invoke()
                }
                val csm: ConnectionStateManager =
                    createConnectionStateManager(userId, sessionToken, webSocketHost)
                connectionStateManager = csm
                connectionStateManager?.connect(connectId) { user, e ->
                    handler?.invoke(user, e)
                }
            } else if (manager.userId == userId) {
                AppLog.devFormatDefault("[$connectId] Connect with same user $userId")
                val data_: ConnectionData = ConnectionData(
                    sessionToken,
                    orDefaultSocketUrl(webSocketHost, appContext.appId)
                )
                if (manager.connectionManagerData != data_) {
                    manager.connectionManagerData = data_
                }
                manager.connect(connectId) { user, e ->
                    handler?.invoke(user, e)
                }
            } else if (manager.userId != userId) {
                AppLog.devFormatDefault(
                    "[" + connectId + "] Connect with different user " + manager.userId + ", " + userId
                )
                manager.logout {
                    manager.destroy()
                    connectionStateManager =
                        createConnectionStateManager(userId, sessionToken, webSocketHost)
                    connectionStateManager?.connect(connectId) { user, e ->
                        handler?.invoke(user, e)
                    }
                }
            }
        }
    }

    /**
     * Same steps as send, but the result goes to the handler on an API pool thread, with successes
     * deep-copied and failed ids untracked.
     */
    public override fun sendApiRequestAsync(
        request: ApiRequest,
        requestId: String?,
        handler: ResponseCallback?
    ) {
        AppLog.devFormatDefault(
            ("Request: " + request.url + " (request: " + request + "). requestId: " + requestId)
        )
        reconnectIfDisconnected()
        if (requestId != null) {
            addRequestId(requestId)
        }
        runOn(apiTaskExecutor) {
            val result: Response2<JsonObject> = sendApiRequest(request)
            if (result is Response2.Success) {
                handler?.onResult(Response2.Success(result.value.deepCopy()))
            } else if (result is Response2.Failure) {
                if (requestId != null) {
                    removeRequestId(requestId)
                }
                handler?.onResult(result)
            }
        }
    }

    /**
     * Null whenever no manager exists, for example after handleLogout.
     */
    public override val currentUserId: String?
        get() {
            val manager: ConnectionStateManager? = connectionStateManager
            return manager?.userId
        }

    /**
     * True from the moment an id is added until a failure removes it or a DisableCommand clears
     * the set. Successful requests leave their ids in the set.
     */
    public override fun hasRequestId(requestId: String): Boolean {
        return requestIds.contains(requestId)
    }

    /**
     * Runs on the caller's thread, which can block while a session refresh completes.
     */
    public override fun sendApiRequestSync(request: ApiRequest): Response2<JsonObject> {
        return sendApiRequest(request)
    }
}
