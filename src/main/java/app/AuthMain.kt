/*
 * Runs one auth session for one app ID: it builds a SessionConfig from the init parameters, lazily
 * creates the API client, WebSocket client, request queue and stats manager, and reacts to
 * foreground and network changes. The init block stores the request queue into the config, which
 * forces that lazy chain, so all four exist once construction ends. Server commands enter through
 * handleCommand and local state events through sendCommand. Both pass them to the command router
 * and stats manager before the event registry dispatches them. destroy detaches the listeners
 * registered in init and ends with the onDestroy callback.
 */
package app

import broadcast.BroadcastListener
import cache.CommandRouter
import user.JsonRequest
import chat.command.LoginCommand
import chat.command.ReceiveUnreadCountCommand
import chat.command.UserEventCommand
import com.sendbird.android.auth.stat.ConnectParamsStat
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import command.Command
import command.CommandParser
import connection.LogoutReason
import dispatch.EventRegistry
import event.BackgroundEvent
import event.ConnectStartEvent
import event.DisableCommand
import event.DisconnectEvent
import event.ForegroundEvent
import event.NetworkConnectedEvent
import event.NetworkDisconnectedEvent
import event.ReconnectEvent
import event.ReconnectEvent2
import event.StateEvent
import app.listeners.ListenerRegistry
import log.AppLog
import app.connection.RequestQueueEventListener
import request.StatRequest
import com.sendbird.android.auth.internal.utils.Response
import app.util4.Response2
import app.util4.Futures

/**
 * By default inForeground is sampled from the foreground tracker once, at construction. After
 * that, only onEnterForeground and onEnterBackground change it.
 */
internal class AuthMain internal constructor(
    initParams: AuthInitParams,
    private val applicationStateHandler: AppForegroundTracker,
    private val networkReceiver: NetworkMonitor,
    requestQueueProvider: RequestQueueProvider,
    apiClientProvider: ApiClientProvider,
    webSocketClientProvider: WebSocketClientProvider,
    val eventDispatcher: EventRegistry = EventRegistry(),
    val context: SessionConfig = SessionConfig(
        applicationContext = initParams.context.applicationContext,
        appId = initParams.appId,
        appVersion = initParams.appVersion,
        useLocalCache = initParams.useLocalCache,
        useDnsFallback = initParams.useDnsFallback,
        networkReceiver = networkReceiver,
        inForeground = applicationStateHandler.isForeground(),
        mainSdkInfo = initParams.mainSdkInfo,
        connectionHandlerBroadcaster = ListenerRegistry()
    )
) : HiddenState, AuthListener, RequestQueueEventListener {
    /**
     * The API host is derived from the app ID, and creating this client also evaluates
     * statsSender, because the client receives it.
     */
    private val apiClient by lazy { apiClientProvider.create(this, Futures.apiHostOf(initParams.appId), statsSender) }
    /**
     * Defaults to a no-op; AuthSdk replaces it so a destroyed session removes itself from the
     * session map.
     */
    private var onDestroy: () -> Unit = {}
    val webSocketClient by lazy { webSocketClientProvider.create(this) }
    /**
     * Creating the queue also creates apiClient and webSocketClient, because both are passed in as
     * arguments.
     */
    val requestQueue by lazy { requestQueueProvider.create(this, apiClient, webSocketClient) }
    /**
     * Built eagerly rather than lazily; whatever the router hands back to its callback goes
     * through handleCommand like any other incoming command.
     */
    private val commandRouter = CommandRouter(initParams.context, context) { handleCommand(it) }

    /**
     * Stats are sent through sendStat, which means they travel over the same request queue as
     * other requests.
     */
    val statsSender by lazy { StatManager(context) { sendStat(it) } }

    init {
        applicationStateHandler.attachListener(this)
        // This assignment fills the config's lateinit requestQueue, so reading it elsewhere before
        // this line would throw.
        context.requestQueue = requestQueue
        statsSender.append(ConnectParamsStat(context.useLocalCache))
        networkReceiver.attachListener(this)
        networkReceiver.registerNetworkCallback(context.applicationContext)
        // Checks the current state once, right after the callback is registered.
        networkReceiver.checkNetworkState()
    }

    /**
     * Takes the queue's result with get() and rebuilds it as a new Success or Failure carrying the
     * same value or exception.
     */
    private fun sendStat(request: StatRequest): Response2<*> =
        when (val result = requestQueue.send(request, null).get()) {
            is Response2.Success -> Response2.Success(result.value)
            is Response2.Failure -> Response2.Failure(result.exception)
        }

    fun getConnectionHandler() = context.connectionHandler

    fun getTimeoutMillis() = context.timeoutMillis

    fun getStats() = context.stats

    fun getConnectionBroadcaster() = context.connectionHandlerBroadcaster

    fun getConnectionState() = requestQueue.getConnectionStatus()

    fun getTokenProvider() = context.tokenProvider

    fun setTokenProvider(value: JsonRequest?) {
        this.context.tokenProvider = value
    }

    fun getCommandRouter() = commandRouter

    fun setSessionToken(value: String) {
        this.context.sessionToken = value
    }

    fun getSessionToken() = context.sessionToken

    fun isInForeground() = context.inForeground

    fun setNetworkEnabled(value: Boolean) {
        this.context.setNetworkEnabled(value)
    }

    fun isNetworkConnected() = context.isNetworkConnected

    fun isConnected() = this.requestQueue.isConnected()

    override fun onEnterBackground() {
        AppLog.devFormatDefault("onEnterBackground")
        this.context.inForeground = false
        // Scheduling the check comes before the guard, so it happens even when no event is
        // dispatched.
        this.requestQueue.scheduleReconnectCheck()

        // Events are suppressed only when there is no token provider and the queue is not
        // connected. With no provider and a closed connection, inForeground still becomes false,
        // but no BackgroundEvent is sent.
        if (context.isTokenMissing && this.requestQueue.isConnected().not()) return

        this.eventDispatcher.dispatch(BackgroundEvent)
    }

    override fun onEnterForeground() {
        AppLog.devFormatDefault("onEnterForeground")
        this.context.inForeground = true
        // Cancels the delayed check that onEnterBackground schedules.
        this.requestQueue.cancelDelayedCheck()

        if (context.isTokenMissing && this.requestQueue.isConnected().not()) return

        this.eventDispatcher.dispatch(ForegroundEvent(this.isConnected()))
    }

    override fun onNetworkDisconnected() {
        AppLog.devFormatDefault("onNetworkDisconnected")
        // The queue is told about the change before the guard, so it always sees network loss,
        // even without a token provider.
        this.requestQueue.finishState()

        if (context.isTokenMissing && this.requestQueue.isConnected().not()) return

        this.eventDispatcher.dispatch(NetworkDisconnectedEvent)
    }

    override fun onNetworkConnected() {
        AppLog.devFormatDefault("onNetworkConnected")
        this.requestQueue.refreshState()

        if (context.isTokenMissing && this.requestQueue.isConnected().not()) return

        this.eventDispatcher.dispatch(NetworkConnectedEvent(this.isConnected()))
    }

    /**
     * Only user events and unread counts reach the router, and only login success reaches the
     * stats manager. Every command, of any type, is then dispatched as non-local.
     */
    override fun handleCommand(command: Command) {
        when (command) {
            is UserEventCommand -> this.commandRouter.route(command)
            is ReceiveUnreadCountCommand -> this.commandRouter.route(command)
            is LoginCommand.LoginSuccessCommand -> this.statsSender.onCommand(command)
        }

        this.eventDispatcher.dispatch(command, isLocal = false)
    }

    /**
     * Unlike handleCommand, every state event goes to both the router and the stats manager.
     */
    override fun sendCommand(command: StateEvent) {
        this.commandRouter.route(command)

        this.statsSender.onCommand(command)

        // Exactly these five event types count as local; every other StateEvent is dispatched with
        // isLocal false.
        val isLocal = command is DisableCommand ||
                command is DisconnectEvent ||
                command is ConnectStartEvent ||
                command is ReconnectEvent ||
                command is ReconnectEvent2
        this.eventDispatcher.dispatch(command, isLocal = isLocal)
    }

    fun registerCommandFactory(commandFactory: CommandParser) {
        this.requestQueue.registerCommandFactory(commandFactory)
    }

    fun addHandler(
        identifier: String,
        handler: BroadcastListener,
        cancelPendingBroadcastsOnChange: Boolean
    ) {
        // An empty identifier is ignored silently, so no handler is subscribed.
        if (identifier.isEmpty()) return

        this.context.connectionHandlerBroadcaster.subscribe(
            identifier,
            handler,
            cancelPendingBroadcastsOnChange
        )
    }

    /**
     * Synchronized on this instance, so concurrent connect calls on one session run one after
     * another.
     */
    @Synchronized
    fun connect(
        userId: String,
        accessToken: String?,
        apiHost: String?,
        wsHost: String?,
        connectId: String,
        handleExistingUserLogout: () -> Unit,
        function: ((User?, SendbirdException?) -> Unit)?
    ) {
        AppLog.debugDefault(
            ">> connect() userId=" +
                    userId +
                    ", apiHost=" + apiHost +
                    ", wsHost=" + wsHost +
                    ", csmUserId: " + this.requestQueue.currentUserId
        )
        // a cached token is only used when no user is logged in and local caching is on
        val cachedToken: JsonRequest? =
            if (this.requestQueue.currentUserId == null && this.context.useLocalCache) this.commandRouter.getCachedToken() else null
        // The logout callback is wrapped in a new lambda, so the queue calls it through that
        // wrapper.
        this.requestQueue.connect(
            userId,
            accessToken,
            apiHost,
            wsHost,
            cachedToken,
            connectId,
            { handleExistingUserLogout() },
            function
        )
    }

    fun setAppVersion(value: String?) {
        this.context.appVersion = value
    }

    fun setOnDestroy(value: () -> Unit) {
        this.onDestroy = value
    }

    /**
     * Steps run in order: listeners and the router stop first, then stats, then the tracker and
     * network monitor detach.
     */
    fun destroy() {
        this.context.connectionHandlerBroadcaster.removeListeners(true)
        this.commandRouter.stop(true)
        AppLog.devFormatDefault("AuthMain destroy called")
        this.statsSender.destroy()
        this.applicationStateHandler.removeListener(this)
        this.networkReceiver.removeListener(this)
        this.networkReceiver.unregisterNetwork(context.applicationContext)
        // Runs last; for sessions made by AuthSdk, it removes the map entry, so the next
        // getOrCreateSession for this app ID builds a new session.
        this.onDestroy()
    }

    fun reconnect(reason: LogoutReason = LogoutReason.NORMAL, function: (() -> kotlin.Unit)?) {
        // Delegates to the queue's disconnect with the given reason, which defaults to NORMAL,
        // passing the optional callback through.
        this.requestQueue.disconnect(reason, function)
    }
}
