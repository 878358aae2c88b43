/*
 * Process-wide singleton that creates, replaces and tears down the chat core (ChatMain), opens its
 * local cache database, and routes connect, disconnect and handler registration to it. init
 * normalizes the params and calls initWithParams. That call either reuses a compatible init that
 * is finished or still running, or it drains the old executors, makes new single-thread executors
 * and queues setupChatMain on initMainExecutor. When caching is on, setupChatMain queues
 * validateCachedData and then openDatabase on chatExecutor, so they run in that order. The flags
 * initialized and databaseSetupFinished together give isReady, and public calls reach ChatMain
 * through requireChatMain, which can wait briefly for a setup that is still queued.
 */
package app.chat

import android.content.Context
import android.os.Build
import android.util.Log
import app.AuthMain
import app.AuthSdk
import app.cache.CacheMode
import app.cache.MasterDbFile
import app.cacheconfig.normalize
import app.channel.events.ChannelEventHandler
import app.channel.events.ClearCallback
import app.channel.events.ConnectionHandler
import app.channel.events.UserActionTarget
import app.channel.events.UserCallback
import app.channel.events.asEventHandler
import app.context.ContextHandler
import app.log.LogLevel2
import app.log.Logger
import params.InitParams
import app.prefs.AppLifecyclePrefs
import app.prefs.LocalCachePrefs
import app.prefs.UserLifecyclePrefs
import app.sdkinfo.Platform
import app.sdkinfo.SdkInfo
import app.sdkinfo.SdkProduct
import app.sendbird.ChatMain
import app.util4.ConnectRequest
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import app.utils.runWithStackTrace
import app.utils.SdkPrepare
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.user.User
import java.lang.ref.WeakReference
import java.security.Security
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.conscrypt.Conscrypt

public object SendbirdChat {
    private val handlersByKey: MutableMap<String, ChannelEventHandler> = ConcurrentHashMap()
    /**
     * UserActionTarget objects registered through registerConnectionHandler, keyed by identifier;
     * registering the same identifier again replaces the earlier entry.
     */
    private val handlersByIdentifier: MutableMap<String, UserActionTarget> = ConcurrentHashMap()

    @JvmStatic
    public val sdkVersion: String
        get() = "4.28.2"

    // region global state

    private val userAgent: SdkInfo =
        SdkInfo(SdkProduct.CHAT, Platform.ANDROID, sdkVersion)

    /**
     * Set only by setupChatMain after ChatMain is created without error; cleared by initWithParams
     * and reset. While it is null, requireChatMain may wait on initMainExecutor and then throws.
     */
    private var chatMain: ChatMain? = null
    /**
     * Becomes true after a setup without caching, or when openDatabase ends, whether it succeeds
     * or falls back. A caching init and reset set it back to false.
     */
    private var databaseSetupFinished = false

    /** Returns the current local cache manager. */
    internal val localCacheManager: AuthMain
        get() = getChatMain().context.authMain

    var postInitTask: Runnable? = null
        private set

    /** Executor that runs the initialization of the chat main. */
    private var initMainExecutor: ExecutorService? = null

    /** Executor for work that follows the initialization. */
    private var chatExecutor: ExecutorService? = null
    // endregion

    private var pendingInitParams: WeakReference<InitParams>? = null
    /**
     * Initializes the Sendbird Chat SDK with the given [InitParams].
     * Call this first, before connecting.
     *
     * - Note: This method initializes the Sendbird Chat SDK synchronously, and runs the initialization completion handler asynchronously.
     * @param initParams The parameters required to initialize the Sendbird Chat SDK.
     * @param handler A listener for receiving the result of the Sendbird Chat SDK initialization call.
     */
    @JvmStatic
    @Synchronized
    internal fun init(initParams: InitParams, handler: ConnectionHandler) {
        // Works on a copy with a normalized localCacheConfig.
        val p = initParams.copy(localCacheConfig = initParams.localCacheConfig.normalize())
        // sessionState and apiHost are set on the copy explicitly.
        p.sessionState = initParams.sessionState
        p.apiHost = initParams.apiHost

        // The Boolean result is dropped, so the caller learns of success or failure only through
        // the handler.
        initWithParams(p, handler)
    }

    /**
     * Puts the Conscrypt provider at position 1, the highest priority, so it is chosen first for
     * TLS. A missing Conscrypt class is logged only below Android Q; any other error is logged as
     * a warning. Nothing is thrown to the caller.
     */
    private fun initConscrypt() {
        Logger.d("initConscrypt")
        try {
            // Security.insertProviderAt returns the position used, or -1 when the provider is
            // already installed, so repeated inits only log -1.
            val r = Security.insertProviderAt(Conscrypt.newProvider(), 1)
            Logger.d("conscrypt inserted at $r")
        } catch (e: NoClassDefFoundError) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Logger.w("[SendbirdChat] Couldn't locate conscrypt dependency from your build.gradle. If this is intended, you can safely ignore this log.\nDetail error = ${Log.getStackTraceString(e)}")
            }
        } catch (t: Throwable) {
            Logger.w("[SendbirdChat] TLS 1.3 might be disabled for some unknown reason. If this is intended, you can safely ignore this log.\nDetailed error = ${Log.getStackTraceString(t)}")
        }
    }

    /**
     * Returns false only for a blank app ID. It returns true both when a new setup is queued and
     * when the call joins an init with compatible params.
     */
    private fun initWithParams(params: InitParams, chatHandler: ConnectionHandler): Boolean {
        // The level from params is applied only while the current level ranks above DEV; a level
        // at or below DEV is kept across inits.
        if (Logger.level.order > LogLevel2.DEV.order) {
            Logger.level = params.logLevel
            AuthSdk.setLogger(params.logLevel.toExternalLevel())
        }

        Logger.verbose("init: $params")

        SdkPrepare.prepare()

        // A blank app ID ends the call before any state changes, so an earlier ChatMain and its
        // executors stay in use.
        if (params.appId.isBlank()) {
            Logger.e("App ID should contain a valid value.")
            chatHandler.runWithStackTrace {
                val e = SendbirdInvalidArgumentsException("App ID should contain a valid value.")
                Logger.w(e.message)
                val handler = chatHandler
                handler.onInitFailed(e)
            }
            return false
        }

        // The current ChatMain is captured before the field is cleared, so that setupChatMain can
        // destroy it on the init executor.
        var chatMain = this.chatMain
        // No new executors are made for compatible params. The task queued on initMainExecutor
        // runs after the setupChatMain already queued there, and it then queues runQueuedInit on
        // chatExecutor behind any openDatabase. The caller is therefore answered only after the
        // running init has opened its database.
        if (isSameInitParams(params)) {
            Logger.d("same init. useCaching: ${params.useCaching} isDbOpened = ${this.chatMain?.cacheDb?.isReady}, isDatabaseSetupFinished = $databaseSetupFinished")

            this.initMainExecutor?.let {
                TaskRunner.submit(it) {
                    scheduleQueuedInit(params, chatHandler)
                }
            }

            return true
        }

        // drain the previous executors, run their pending tasks and create new executors
        val pendingTasks = mutableListOf<Runnable>()
        // drainPending yields tasks that were queued but have not started; they run inline on this
        // thread below instead of being lost.
        this.initMainExecutor?.let {
            TaskRunner.drainPending(it)?.let { pendingTasks.addAll(it) }
        }
        this.chatExecutor?.let {
            TaskRunner.drainPending(it)?.let { pendingTasks.addAll(it) }
        }

        // This is set and chatMain cleared before the drained tasks run. A drained
        // finishQueuedInit therefore compares its params with these new params and fails unless
        // they are compatible.
        pendingInitParams = WeakReference(params)
        this.chatMain = null

        // A drained setupChatMain runs here synchronously and can store a ChatMain, which the next
        // lines take over for destruction.
        for (task in pendingTasks) {
            task.run()
        }
        // A drained setup may have stored a newer chatMain; that one is destroyed next instead.
        this.chatMain?.let { chatMain = it }
        this.chatMain = null

        // The millisecond suffix gives each generation of executors its own thread names.
        val mainName = "sbc_cmce_" + System.currentTimeMillis()
        this.initMainExecutor = ExecutorFactory.newSingleThreadExecutor2(mainName)
        this.chatExecutor = ExecutorFactory.newSingleThreadExecutor2("sbc_ce_" + System.currentTimeMillis())

        // Conscrypt is installed on a separate thread.
        thread { initConscrypt() }

        val context = params.context
        // Lifecycle registration is removed here and added again by setupChatMain on the new init
        // executor.
        AuthSdk.unregisterLifecycle(context)

        LocalCachePrefs.init(context.applicationContext)
        UserLifecyclePrefs.init(context.applicationContext)
        AppLifecyclePrefs.init(context.applicationContext)

        // Only a caching init clears the flag. Without caching it keeps its old value until
        // setupChatMain sets it to true.
        if (params.useCaching) {
            databaseSetupFinished = false
        }

        // Set before ChatMain exists, so requireChatMain knows a setup is queued and waits for it.
        // setupChatMain resets it if creation fails.
        this.initialized = true

        // The previous ChatMain goes along, so its destruction runs on the init executor before
        // the new one is built.
        TaskRunner.submit(this.initMainExecutor) {
            setupChatMain(chatMain, context, params, chatHandler)
        }

        return true
    }

    private var initialized = false

    val isInitialized: Boolean
        get() = initialized

    val isDatabaseSetupFinished: Boolean
        get() = databaseSetupFinished

    /**
     * Runs on initMainExecutor, or inline on the calling thread when initWithParams drains it.
     */
    private fun setupChatMain(
        prevChatMain: ChatMain?,
        context: Context,
        params: InitParams,
        chatHandler: ConnectionHandler,
    ) {
        // destroy the previous instance before re-initializing
        prevChatMain?.destroy(CacheMode.DB_AND_MEMORY)
        AuthSdk.registerLifecycle(context)
        // Stores the API host only when params carry one; an earlier stored value stays otherwise.
        params.apiHost?.let { AppLifecyclePrefs.putString("KEY_CURRENT_API_HOST", it) }

        // On failure the init is rolled back. initialized and the pending params are cleared, an
        // UnsatisfiedLinkError is reported as missing sqlcipher, and any other error as a generic
        // init failure.
        val chatMain = try {
            val csmSession = AuthSdk.getOrCreateSession( params.createApiClient(userAgent) )
            params.sessionState.createChatMain(params, csmSession)
        } catch (t: Throwable) {
            initialized = false
            pendingInitParams = null
            val error = if (t is UnsatisfiedLinkError) {
                SendbirdException(
                    "There's no sqlcipher dependencies. ${t.message}",
                    t,
                    800701,
                )
            } else {
                val message = "SendbirdChatMain initialize failed. $t ${t.message}}"
                SendbirdException(message, t, 800103)
            }
            Logger.logException(error)

            chatHandler.runWithStackTrace {
                chatHandler.onInitFailed(error)
            }

            // shutdown lets tasks already queued on the init executor finish, such as a
            // scheduleQueuedInit for a joined init; shutdownNow drops the chat executor's queue.
            initMainExecutor?.shutdown()
            chatExecutor?.shutdownNow()

            return
        }

        // Published only after creation succeeds, so requireChatMain never returns a half-built
        // instance.
        this.chatMain = chatMain

        if (params.isForeground) {
            AuthSdk.lifecycleObserver.handleForeground()
        }

        // Both tasks go to the same single-thread chatExecutor, so validation finishes before the
        // database opens. The wrapper handler clears the pending params on success or failure
        // before forwarding; onUpgrade is forwarded without clearing them.
        if (params.useCaching) {
            TaskRunner.submit(chatExecutor) {
                validateCachedData(params, chatMain)
            }
            setupLocalCache(
                chatMain,
                context,
                params.appId,
                object : ConnectionHandler {
                    override fun onInitSucceeded() {
                        this@SendbirdChat.setPendingInitParams(null)
                        chatHandler.runWithStackTrace {
                            chatHandler.onInitSucceeded()
                        }
                    }

                    override fun onInitFailed(e: SendbirdException) {
                        this@SendbirdChat.setPendingInitParams(null)
                        chatHandler.runWithStackTrace {
                            chatHandler.onInitFailed(e)
                        }
                    }

                    override fun onUpgrade() {
                        chatHandler.runWithStackTrace {
                            chatHandler.onUpgrade()
                        }
                    }
                },
            )
        } else {
            // Without caching, the core is ready at once. The success callback below does not wait
            // for the storage wipe queued on chatExecutor.
            pendingInitParams = null

            databaseSetupFinished = true

            TaskRunner.submit(chatExecutor) {
                resetLocalStorage(context, chatMain)
            }
            chatHandler.runWithStackTrace {
                chatHandler.onInitSucceeded()
            }
        }
    }

    /**
     * Runs on chatExecutor before openDatabase. It wipes the cache when the stored sqlcipher flag
     * is true or when the stored app ID belongs to another app.
     */
    private fun validateCachedData(params: InitParams, chatMain: ChatMain) {
        AppLifecyclePrefs.migrateFrom(LocalCachePrefs)

        params.localCacheConfig.sqlCipherConfig
        val useSqlcipher = AppLifecyclePrefs.getBoolean("KEY_SQLCIPHER_ENABLED")
        // A null flag, as on a first run, or a stored false skips the wipe. openDatabase stores
        // false after each successful open.
        if (useSqlcipher != null && useSqlcipher != false) {
            Logger.verbose("SqlcipherConfig has changed. Use sqlcipher:$useSqlcipher -> false. Clear cached data and re-initialize db.")
            clearCachedData(params.context, chatMain)
        }

        val savedAppId = AppLifecyclePrefs.getString("KEY_CURRENT_APPID")
        Logger.verbose("savedAppId: $savedAppId")
        // A null or empty saved ID, as on a first run, is skipped. For example, saved "a" and
        // params "b" count as a mismatch, while saved "a" and params "a" pass.
        if (!savedAppId.isNullOrEmpty()
            && savedAppId != params.appId
        ) {
            // The cached data belongs to another app id.
            Logger.w("-- The previous app id and current app id is not matched.")
            Logger.i("isDatabaseSetupFinished: $databaseSetupFinished")

            // During a caching init the flag was reset by initWithParams, so this branch normally
            // deletes the database file. When the flag is already true, only caching jobs stop and
            // both prefs stores are cleared.
            if (!databaseSetupFinished) {
                clearCachedData(params.context, chatMain)
            } else {
                chatMain.stopLocalCachingJobs(CacheMode.DB_AND_MEMORY)

                LocalCachePrefs.clearAll()

                AppLifecyclePrefs.clear()
            }
        }
    }

    /**
     * Wipes both prefs stores and then the database; the caller ignores the returned error.
     */
    private fun resetLocalStorage(context: Context, main: ChatMain): SendbirdException? {
        LocalCachePrefs.clearAll()
        AppLifecyclePrefs.clear()
        return clearCachedData(context, main)
    }

    /**
     * Returns null when there is no chat executor, and the caller then gets no callback.
     */
    private fun scheduleQueuedInit(params: InitParams, chatHandler: ConnectionHandler): Future<*>? {
        val future = this.chatExecutor?.let { exec ->
            TaskRunner.submit(exec) {
                runQueuedInit(params, chatHandler)
            }
        }
        return future
    }

    private fun runQueuedInit(params: InitParams, chatHandler: ConnectionHandler) {
        finishQueuedInit(params, chatHandler)
    }

    /**
     * - Returns: The initialization status of the Sendbird Chat SDK.
     */
    @JvmStatic
    public val isReady: Boolean
        get() = this.initialized && databaseSetupFinished

    /**
     * The baseline is the live ChatMain's params, or else the init still in progress. The weak
     * reference may already be collected, which leaves no baseline and gives false. Besides
     * isCompatibleWith, the logged-in state must equal useCaching; for example, a pending init
     * with useCaching=true does not match a new call with useCaching=false.
     */
    private fun isSameInitParams(params: InitParams): Boolean {
        val initParamsInProgress: InitParams? = this.pendingInitParams?.get()
        val chatMain: ChatMain? = this.chatMain
        val chatMainContext = chatMain?.context
        val initialParams: InitParams? = chatMainContext?.initParams ?: initParamsInProgress

        val isLoggedIn: Boolean? = chatMainContext?.isLoggedIn ?: initParamsInProgress?.useCaching

        val isSame = if (initialParams != null) {
            initialParams.isCompatibleWith(params)
                && isLoggedIn == params.useCaching
        } else {
            // first ever init. there's no initial params nor params in progress
            false
        }

        val chatContextInitParams: InitParams? = chatMain?.context?.initParams

        Logger.d("current params: $params, " +
            "previous main params: $chatContextInitParams, " +
            "initParamsInProgress: $initParamsInProgress, same params: $isSame")

        return isSame
    }

    /**
     * Returns the [ChannelEventHandler] for [identifier] from the chat main.
     *
     * @return the handler, or null if [identifier] is empty.
     */
    @JvmStatic
    public fun getCachedEntity(identifier: String): ChannelEventHandler? {
        // An empty identifier returns null without touching ChatMain; any other identifier makes
        // getChatMain throw before init.
        return if (identifier.isEmpty()) {
            null
        } else {
            getChatMain()
                .findHandler(identifier)
        }
    }

    /**
     * If init was called but no ChatMain exists yet, a no-op is queued on initMainExecutor and
     * awaited for up to 7 seconds, so a queued setupChatMain can finish first. A timeout,
     * rejection or interrupt is swallowed, and the null check below then throws.
     */
    fun requireChatMain(throwOnNotReady: Boolean = true): ChatMain {
        if (this.chatMain == null && this.initialized) {
            try {
                TaskRunner.submit(initMainExecutor) {
                    // Does nothing; waits until the tasks queued before it have run.
                }?.get(7, TimeUnit.SECONDS)
            } catch (e: Exception) {
            }
        }

        val chatMain = this.chatMain
            ?: run {
                Logger.e("SendbirdChat instance hasn't been initialized yet. Try SendbirdChat.init().")
                throw RuntimeException("SendbirdChat instance hasn't been initialized yet. Try SendbirdChat.init().")
            }

        // An unfinished database setup is only logged here and the instance is returned either
        // way; connect checks isReady on its own.
        if (!databaseSetupFinished && throwOnNotReady) {
            Logger.e("SendbirdChat db setup is not finished yet.")
        }

        return chatMain
    }

    // region Connection

    private fun setupLocalCache(
        chatMain: ChatMain,
        context: Context,
        appId: String,
        handler: ConnectionHandler,
    ) {
        // When there is no chat executor or trySubmit yields null, the handler gets onInitFailed
        // at once and no database is opened.
        Logger.d("setupLocalCache")
        val task = this.chatExecutor?.let { exec ->
            TaskRunner.trySubmit(exec) {
                openDatabase(chatMain, context, appId, handler)
            }
        }
        when (task) {
            null -> {
                handler.runWithStackTrace {
                    handler.onInitFailed(
                        SendbirdException(
                            IllegalStateException("ChatMainExecutor is disabled. Current init process interrupted from consecutive SendbirdChat.init() call."),
                            800100,
                        ),
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Blocks the chatExecutor thread for up to 60 seconds until onCompleted. Tasks queued later on
     * that executor, such as connect and queued inits, wait behind it. On success it records the
     * app ID and the sqlcipher flag, marks setup finished and reports success.
     */
    private fun openDatabase(chatMain: ChatMain, context: Context, appId: String, handler: ConnectionHandler) {
        try {
            // A count of one is released only by onCompleted; the other callbacks just log.
            val waitUntilCompleted = CountDownLatch(1)
            val applicationContext = context.applicationContext
            chatMain.initialize(applicationContext, object : ContextHandler {
                override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                    Logger.i(">> onUpgrade, oldVersion=$oldVersion, newVersion=$newVersion")
                    handler.runWithStackTrace {
                        handler.onUpgrade()
                    }
                }

                override fun onStarted() {
                    Logger.i(">> SendbirdChat database onStarted")
                }

                override fun onCreate() {
                    Logger.i(">> SendbirdChat database onCreate")
                }

                override fun onOpened() {
                    Logger.i(">> SendbirdChat database has been opened")
                }

                override fun onCompleted() {
                    Logger.i(">> SendbirdChat database onCompleted")
                    waitUntilCompleted.countDown()
                }
            })
            // Wait until db initialization is done.

            val timeoutSeconds = 60L
            val gotCompleted = waitUntilCompleted.await(timeoutSeconds, TimeUnit.SECONDS)
            if (!gotCompleted) {
                throw SendbirdException(
                    "Db initialize took more than $timeoutSeconds seconds.",
                    800700,
                )
            }

            // Save current appId for future changes of appId
            AppLifecyclePrefs.putString("KEY_CURRENT_APPID", appId)
            chatMain.context.initParams.localCacheConfig.sqlCipherConfig
            // validateCachedData reads this value on the next init; false means no wipe for this
            // reason.
            AppLifecyclePrefs.putBoolean("KEY_SQLCIPHER_ENABLED", false)

            databaseSetupFinished = true
            handler.runWithStackTrace {
                handler.onInitSucceeded()
            }
        } catch (e: Throwable) {
            // Any throwable, including the timeout above, moves the core into non-caching mode
            // instead of leaving it half open.
            Logger.w("++ Changing to useLocalCache=false mode from exception:\n${Log.getStackTraceString(e)}")
            // Marking the core as not logged in also changes isSameInitParams, so a later init
            // with useCaching=true no longer counts as the same.
            chatMain.context.trySetLoggedIn(false)

            clearCachedData(context, chatMain)
            // Set even on failure, so isReady can become true and connect works without the cache.
            databaseSetupFinished = true

            handler.runWithStackTrace {
                handler.onInitFailed(SendbirdException(e, 800700))
            }
        }
    }

    private fun setPendingInitParams(weakReference: WeakReference<InitParams>?) {
        pendingInitParams = weakReference
    }

    @JvmStatic
    public fun registerHandler(identifier: String, handler: ChannelEventHandler) {
        Logger.i("id: $identifier, handler: $handler")
        if (identifier.isEmpty()) return

        getChatMain()
            .addHandler(identifier, handler)
    }

    /**
     * Adds [UserActionTarget]
     *
     * @param identifier The identifier
     * @param handler The handler object
     */
    @JvmStatic
    public fun registerConnectionHandler(identifier: String, handler: UserActionTarget) {
        // The target is kept in the map and registered with the cache manager as a connection
        // listener; the cache manager throws before init.
        Logger.i("id: $identifier, handler: $handler")
        if (identifier.isEmpty()) return

        handlersByIdentifier[identifier] = handler
        localCacheManager.addHandler(identifier, handler.asConnectionListener(), false)
    }

    /**
     * Clears cache prefs except the base timestamp, then stops DB caching jobs, closes the
     * database and deletes its file. It returns null on success, and also when no ChatMain can be
     * obtained, in which case the file is left alone. It returns an exception when the delete
     * reports false or any step throws.
     */
    fun clearCachedData(context: Context, chatMain: ChatMain? = null): SendbirdException? {
        Logger.e("clearCachedDataBlocking")

        val result = try {
            LocalCachePrefs.clearKeepingBaseTs()

            val chatMain = chatMain ?: try {
                // With throwOnNotReady false, this can still wait up to 7 seconds on
                // initMainExecutor for a queued setup.
                requireChatMain(false)
            } catch (e: Exception) {
                // chatMain is not initialized yet.
                Logger.i("clearCachedDataBlocking: chatMain is not initialized yet. ${e.message}")
                return null
            }
            chatMain.stopLocalCachingJobs(CacheMode.DB_ONLY)
            chatMain.cacheDb.close()
            val r = MasterDbFile.deleteDatabase2(context)
            ConnectRequest.Success(r)
        } catch (e: Throwable) {
            Logger.i("Exception in deleting database. ${Log.getStackTraceString(e)}")
            ConnectRequest.Failure(SendbirdException(e))
        }

        val ret: SendbirdException? = when (result) {
            is ConnectRequest.Success -> {
                // For example, deleteDatabase2 returning true gives null, and false gives the
                // "Failed to clear cached data." error.
                if (result.value as Boolean) null else {
                    SendbirdException("Failed to clear cached data.", 800700)
                }
            }
            is ConnectRequest.Failure -> result.value as SendbirdException
        }

        return ret
    }

    // endregion Connection

    /**
     * Reset the [SendbirdChat] static instance.
     * After calling this method, you should call `init()` again to use Sendbird.
     */
    public fun reset(clearCache: CacheMode) {
        // Destroying and unregistering are best effort; before init, requireChatMain throws and
        // the exception is ignored, so the steps below still run.
        try {
            val cm = requireChatMain(false)
            cm.destroy(clearCache)
            AuthSdk.unregisterLifecycle(cm.context.getContextHandle(), false)
        } catch (_: Exception) {
        }

        // The executors are shut down but kept in their fields; the next init drains them and
        // makes new ones.
        this.initMainExecutor?.let { TaskRunner.shutdown(it) }
        this.chatExecutor?.let { TaskRunner.shutdown(it) }

        this.initialized = false
        this.databaseSetupFinished = false
        this.chatMain = null
    }

    /**
     * Returns the currently connected [User], or null.
     */
    @JvmStatic
    public val currentUser: User?
        get() = try {
            // Returns null instead of throwing when the core is not initialized.
            getChatMain()
                .context
                .currentUser
        } catch (e: Exception) {
            null
        }

    // region connect(userId:accessToken:completionHandler)

    /**
     *
     * Connects to Sendbird server.
     * - Parameter userId: The user ID.
     * - Parameter authToken: An access token for authentication.
     */
    @JvmStatic
    public fun connect2(userId: String, authToken: String?, handler: UserCallback?) {
        // Same as connectWithOptions with no nickname and no profile URL.
        connectWithOptions(userId, authToken, null, null, handler)
    }

    /**
     * Same with `connect(userId:accessToken:completionHandler)` with an extra nickname and profile url.
     */
    @JvmStatic
    public fun connectWithOptions(
        userId: String,
        authToken: String?,
        nickname: String?,
        profileUrl: String?,
        handler: UserCallback?,
    ) {
        // Throws synchronously if init was never called; an empty userId goes to the handler with
        // a null user. Otherwise the work takes two hops: connectExecutor gets ChatMain, possibly
        // waiting in requireChatMain off the caller's thread, and then chatExecutor runs the
        // connect.
        Logger.i("-- isInitialized=($initialized, $isReady)")
        if (!initialized) {
            val message = "SendbirdChat.init() should be called with returning true prior to connect()."
            Logger.e(message)
            throw RuntimeException(message)
        }

        if (userId.isEmpty()) {
            handler.runWithStackTrace {
                val e = SendbirdInvalidArgumentsException("userId is empty.")
                Logger.w(e.message)
                onResult(null, e)
            }

            return
        }

        TaskRunner.submit(connectExecutor) {
            val chatMain = try {
                getChatMain()
            } catch (e: Exception) {
                Logger.logThrowable(e)
                handler.runWithStackTrace {
                    onResult(
                        null,
                        SendbirdException(
                            "SendbirdChat is not ready yet..(SendbirdChat.init() called=${isInitialized}, db setup complete (if use local caching)=${isDatabaseSetupFinished}.)",
                            800100,
                        ),
                    )
                }
                return@submit
            }

            // The nanoTime value only tags the log lines of this attempt.
            val connectIdentifier = "${System.nanoTime()}"

            // chatExecutor is single-threaded and openDatabase blocks it, so this check runs only
            // after database setup has ended. A connect queued during a caching init therefore
            // sees the final isReady.
            TaskRunner.submit(this.chatExecutor) {
                if (!isReady) {
                    Logger.w("SendbirdChat is not ready yet..(SendbirdChat.init() called=${isInitialized}, db setup complete (if use local caching)=${isDatabaseSetupFinished}.)")
                    handler.runWithStackTrace {
                        onResult(
                            null,
                            SendbirdException(
                                "SendbirdChat is not ready yet..(SendbirdChat.init() called=${isInitialized}, db setup complete (if use local caching)=${isDatabaseSetupFinished}.)",
                                800100,
                            ),
                        )
                    }
                    return@submit
                }

                chatMain.connect(userId, authToken, nickname, profileUrl, connectIdentifier) { user, e ->
                    handler.runWithStackTrace {
                        Logger.i("[$connectIdentifier] handler is called $user $e")
                        onResult(user, e)
                    }
                }
            }
        }
    }

    // endregion

    /**
     * Disconnects from Sendbird server.
     * - Parameter completionHandler: The completion handler to run after disconnecting.
     */
    @JvmStatic
    public fun disconnect(completionHandler: ClearCallback?) {
        // Throws before init; otherwise the completion handler runs after ChatMain's asynchronous
        // cache clear.
        getChatMain()
            .clearCacheAsync {
                completionHandler.runWithStackTrace {
                    onComplete()
                }
            }
    }

    /**
     * Created once with the object and shared by all connects; init does not replace it and reset
     * does not shut it down.
     */
    private val connectExecutor: ExecutorService =
        ExecutorFactory.newSingleThreadExecutor2("sbc_we")

    /**
     * Throws if the core was not initialized or its creation failed, after waiting up to 7 seconds
     * for a queued setup.
     */
    public fun getChatMain(): ChatMain {
        return requireChatMain()
    }

    /**
     * Compatibility is checked again when the task runs, because a newer init may have replaced
     * the params since it was queued. A match updates the live ChatMain's params and app version,
     * applies foreground state and reports success; a mismatch reports a cancelled init.
     */
    private fun finishQueuedInit(initParams: InitParams, chatHandler: ConnectionHandler) {
        if (isSameInitParams(initParams)) {
            // Same init params.
            chatMain?.let { chatMain ->
                chatMain.context.updateInitParams(initParams)
                chatMain.context.authMain.setAppVersion(initParams.appVersion)
            }

            if (initParams.isForeground) {
                AuthSdk.lifecycleObserver.handleForeground()
            }

            Logger.i("firing onInitSucceed() for queued init.")

            chatHandler.runWithStackTrace {
                chatHandler.onInitSucceeded()
            }
        } else {
            Logger.i("firing onInitFailed() for queued init (different params).")
            chatHandler.runWithStackTrace {
                chatHandler.onInitFailed(
                    SendbirdException(
                        "SendbirdChatMain initialize canceled (initialized with different params).",
                        800103,
                    ),
                )
            }
        }
    }

    @JvmStatic
    public fun getCachedDataSize(context: Context): Long {
        // Reads the database size from the context alone, so it works before init.
        return MasterDbFile.getDatabaseSize(context)
    }
}

/**
 * The target as a listener of the connection broadcaster: a connect or a reconnect that succeeded
 * reaches connect(), a disconnect disconnect(), and a reconnect that failed cancel(). The start of
 * a reconnect has no counterpart on the target.
 */
private fun UserActionTarget.asConnectionListener() = object : broadcast.BroadcastListener {
    override fun onConnected(userId: String) {
        this@asConnectionListener.runWithStackTrace { connect() }
    }

    override fun onDisconnected(userId: String) {
        this@asConnectionListener.runWithStackTrace { disconnect() }
    }

    // No-op, because the target has no action for a reconnect that is starting.
    override fun onReconnectStarted() {}

    override fun onReconnectSucceeded() {
        this@asConnectionListener.runWithStackTrace { connect() }
    }

    override fun onReconnectFailed() {
        this@asConnectionListener.runWithStackTrace { cancel() }
    }
}
