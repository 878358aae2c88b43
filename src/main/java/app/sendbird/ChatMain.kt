/*
 * Connects the chat session to the local cache. On construction it registers the cache controller
 * and then itself with AuthMain's event registry, and installs a command factory. connect hands
 * credentials to AuthMain; its completion refreshes the cache configuration, records the API host,
 * and then, on the single-thread dbExecutor, starts caching jobs before calling the user's
 * callback. Registry events arrive in onEvent: logout stops caching and wipes cached data,
 * disconnect-type events only stop caching, and reconnects restart it.
 */
package app.sendbird

import android.content.Context
import android.util.Log
import app.buffer.ContextBuffer
import app.cache.CacheMode
import app.cache.CacheStore
import app.channel.events.ChannelEventHandler
import app.channel.events.ClearCallback
import app.channel.events.UserCallback
import app.channel.sync.ChatEventHandler
import app.dao.ManagerContext
import app.log.Logger
import app.prefs.AppLifecyclePrefs
import app.prefs.LocalCachePrefs
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import app.connection.ChatClient
import channel.OpenChannel
import command.Command
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User
import dispatch.ChatEventListener
import dispatch.EventRegistry
import event.AuthenticatedCommand
import event.ConnectedEvent
import event.DisableCommand
import event.DisconnectEvent
import event.ReconnectEvent
import app.context.ContextHandler
import app.log.MessageLogger
import mapper.UserMapper
import provider.CommandFactoryProvider
import provider.DbProvider
import java.util.concurrent.ExecutorService

class ChatMain internal constructor(
    appId: String,
    val context: ChatContext,
    dbProvider: DbProvider,
    commandFactoryProvider: CommandFactoryProvider
) : ChatEventListener {

    /**
     * Created on first access. Building cacheController during init already reads it, so the store
     * exists once the constructor returns.
     */
    internal val cacheDb by lazy {
        dbProvider.createCacheStore(context.initParams)
    }

    /**
     * The message sender is attached before the controller is returned, so it is in place by the
     * time the registry receives the controller.
     */
    val cacheController by lazy { ChatEventHandler(context, context.getPolicy(), cacheDb, stats).also { it.messageManager = app.cachehandler.ChannelMessageSender(context, it, null) } }

    private val syncManager by lazy { ManagerContext(context, cacheController) }

    private val offlineStore by lazy { ContextBuffer(context) }

    private val dbExecutor = ExecutorFactory.newSingleThreadExecutor("scm-dbt")
    private val ceExecutor = ExecutorFactory.newSingleThreadExecutor("scm-ce")

    init {
        /** Register core components */
        registerListeners()
        
        context.authMain.registerCommandFactory(
            commandFactoryProvider.create(context)
        )
    }


    val eventRegistry: EventRegistry
        get() = context.authMain.eventDispatcher

    val stats: StatManager
        get() = context.authMain.statsSender

    /**
     * The current user's connection, through which commands and API requests go.
     */
    fun getConnectionManager(): ChatClient = context.getPolicy()

    /** Route system/network events inside SDK */
    override fun onEvent(
        command: Command,
        completionHandler: () -> Unit
    ) {
        Logger.info(
            "onEvent() called with: command = [${command::class.simpleName}]"
        )

        when (command) {
            is DisableCommand -> handleLogout()

            is ConnectedEvent -> handleDisconnect()

            // This branch matches by equality rather than by type, so only the DisconnectEvent
            // object itself takes it.
            DisconnectEvent -> handleDisconnect()

            is AuthenticatedCommand -> {
                // Only reconnects restart caching here. Every AuthenticatedCommand, whether a
                // reconnect or not, flushes the message logger.
                if (command is ReconnectEvent) {
                    // Refresh the cache configuration before restarting the caching jobs.
                    context.refreshCacheConfig()

                    // The nanoTime suffix gives each reconnect its own id in the caching logs, for
                    // example Re-123456789.
                    val reconnectId = "Re-" + System.nanoTime()
                    startLocalCachingJobs(null, reconnectId)

                    OpenChannel.clearCache()
                }

                MessageLogger.flush()
            }

        }

        // Runs after whichever branch matched, and also for commands that no branch handles.
        completionHandler()
    }


    /** Handle network disconnection */
    private fun handleDisconnect() {
        Logger.debug("handleDisconnect")
        stopLocalCachingJobs(CacheMode.NONE)
    }

    /** Handle user logout */
    private fun handleLogout() {
        Logger.debug("handleLogout()")

        // Overwrites the session token. Setting currentUser to null also passes a null token
        // provider to AuthMain.
        context.setAccessToken("")
        context.currentUser = null
        // Passes DB_AND_MEMORY, where handleDisconnect passes NONE.
        stopLocalCachingJobs(CacheMode.DB_AND_MEMORY)

        LocalCachePrefs.clearAll()
        MessageLogger.clear()
    }


    private fun registerListeners() {
        val registry = eventRegistry

        // Registers the cache controller first, then this instance.
        registry.add(
            this.let {
                it
            }.also {
                // The also block runs before the outer add receives its argument, which is what
                // puts cacheController ahead of this instance.
                registry.add(cacheController)
            }
        )
    }


    fun addHandler(identifier: String, handler: ChannelEventHandler) {
        cacheController.registerHandler(
            identifier,
            handler
        )
    }

    @Synchronized
    fun connect(
        userId: String,
        accessToken: String?,
        apiHost: String?,
        sessionToken: String?,
        connectId: String,
        callback: UserCallback?
    ) {
        // The completion refreshes CacheConfig before setupLocalCaching, so caching jobs for this
        // connection see the current handler's limits. A null userData reaches the callback as a
        // null user.
        context.authMain.connect(
            userId = userId,
            accessToken = accessToken,
            apiHost = apiHost,
            wsHost = sessionToken,
            connectId = connectId,
            handleExistingUserLogout = { handleLogout() },
            function = { userData, e ->
                context.refreshCacheConfig()
                setupLocalCaching(
                    userData?.let { UserMapper.map(it) },
                    apiHost,
                    e, 
                    connectId,
                    callback
                )
            }
        )
    }


    /** Clean up SDK resources */
    fun destroy(clearCache: CacheMode) {
        Logger.info("SendbirdChatMain destroy called")
        // AuthMain shuts down first. The database closes only after the controller built on it has
        // been destroyed and this instance has been unregistered from events.
        context.authMain.destroy()
        stopLocalCachingJobs(clearCache)
        cacheController.destroy()
        eventRegistry.remove(this)
        cacheDb.close()
        dbExecutor.shutdown()
        ceExecutor.shutdown()
    }

    fun clearCacheAsync(callback: ClearCallback?) {
        // Nothing is cleared here directly. The callback, if one is given, runs from the
        // completion function of AuthMain.reconnect.
        context.authMain.reconnect(
            function = { callback?.onComplete() }
        )
    }

    /** Initialize cache context */
    fun initialize(context: Context, handler: ContextHandler) {
        cacheController.initializeCache(context, handler)
    }


    /**
     * Delegates to removeHandler with false as the first argument and returns its result.
     */
    fun findHandler(identifier: String) = cacheController.removeHandler(false, identifier)


    /** Manage local caching jobs */
    fun startLocalCachingJobs(e: SendbirdException?, connectId: String) {
        Logger.debug("[$connectId] startLocalCachingJobs(), exception: $e, useLocalCache: ${context.isLoggedIn}, isLoggedOut: ${context.isAnonymous}")
        Logger.info("[$connectId] startLocalCachingJobs(), exception: ${Log.getStackTraceString(e)}")
        // No caching jobs start while currentUser is null, which is the case whenever AuthMain has
        // no token provider.
        if (context.isAnonymous) return
        cacheController.startLocalCachingJobs(e, connectId)
    }


    fun stopLocalCachingJobs(clearCache: CacheMode) {
        Logger.debug("stopLocalCachingJobs(), clearCache: $clearCache")
        cacheController.stopLocalCachingJobs(clearCache)
    }

    val cache: CacheStore
        get() = cacheDb


    private fun setupLocalCaching(
        user: User?,
        apiHost: String?,
        e: SendbirdException?,
        connectId: String,
        callback: UserCallback?
    ) {
        Logger.info(
            "[$connectId] >> setupLocalCachingDataAndNotify(). " +
                    "useLocalCaching: %s, e: %s",
            context.isLoggedIn,
            Log.getStackTraceString(e)
        )
        // The API host is stored only when a user came back, so otherwise the previously stored
        // value stays.
        if (user != null && apiHost != null) {
            AppLifecyclePrefs.putString("KEY_CURRENT_API_HOST", apiHost)
        }

        setupModeAndCallback(dbExecutor, user, e, connectId, callback)
    }

    private fun setupModeAndCallback(
        mode: ExecutorService,
        user: User?,
        e: SendbirdException?,
        connectId: String,
        callback: UserCallback?
    ) {
        // dbExecutor has one thread, so the caching jobs always start before the callback, and the
        // completions of successive connects run one at a time in the order they were submitted.
        val submitted = TaskRunner.submit(mode) {
            startLocalCachingJobs(e, connectId)
            callback?.onResult(user, e)
        }

        // Notify directly when the task could not be submitted.
        if (submitted == null) {
            // This fallback skips startLocalCachingJobs. The caller still gets a result, but no
            // caching jobs start for this connect.
            callback?.onResult(user, e)
        }
    }
}
