/*
 * Exposes session, user and local-cache state by reading through to AuthMain and InitParams on
 * each access. Only the logged-in flag, the CacheConfig and the cached User are held here. The
 * flag gates the cache properties: isCachingEnabled needs it set, while isOfflineReady and
 * hasPendingCache need it clear, so isCachingEnabled is never true alongside either of them.
 * ChatMain calls refreshCacheConfig on connect and reconnect, so the cache limits follow the
 * current connection handler.
 */
package app.sendbird

import android.content.Context
import app.AuthMain
import app.chat.CacheConfig
import app.connection.ChatClient
import app.listeners.ListenerRegistry
import broadcast.BroadcastListener
import connection.Clock
import params.InitParams
import com.sendbird.android.user.User
import mapper.UserMapper
import user.JsonRequest
import java.util.concurrent.atomic.AtomicBoolean

class ChatContext internal constructor(
    internal val initParams: InitParams,
    internal val authMain: AuthMain
) {
    /**
     * Starts from InitParams.useCaching. After that it changes only through trySetLoggedIn, which
     * updateInitParams also calls.
     */
    private val loggedIn = AtomicBoolean(initParams.useCaching)

    /** Dispatches tasks to the configured thread */
    val dispatcher = ThreadDispatcher()

    val isDeviceRegistered: Boolean
        get() = authMain.isInForeground()

    val serverTime: Long
        get() = authMain.getTimeoutMillis()

    val userId: String?
        get() = authMain.getTokenProvider()?.userId

    val sessionToken: String?
        get() = authMain.getSessionToken()

    val settings: Clock
        get() = authMain.getStats()

    val isPushEnabled: Boolean
        get() = authMain.isNetworkConnected()

    val maxRetries: Int? = null

    /**
     * Stays null when there is no connection handler at construction. refreshCacheConfig either
     * creates it later or updates the existing instance in place.
     */
    var cacheConfig: CacheConfig? = authMain.getConnectionHandler()
        ?.let { CacheConfig(it) }
        private set

    /**
     * While no CacheConfig exists, this falls back to Long.MAX_VALUE and cacheExpiryDays falls
     * back to 30.
     */
    val cacheTtl: Long
        get() = cacheConfig?.uploadSizeLimit ?: Long.MAX_VALUE

    val cacheExpiryDays: Int
        get() = cacheConfig?.multipleFilesMessageFileCountLimit ?: 30

    val isAnonymous: Boolean
        get() = currentUser == null

    val isLoggedIn: Boolean
        get() = loggedIn.get()

    val isCachingEnabled: Boolean
        get() {
            return isLoggedIn
                    && initParams.localCacheConfig.enableAutoResend
        }

    /**
     * Whether the SDK reads and writes the local cache now.
     */
    val useLocalCaching: Boolean
        get() = isCachingEnabled

    val isOfflineReady: Boolean
        get() {
            return !isLoggedIn
                    && cacheConfig?.isEnabled == true
        }

    val hasPendingCache: Boolean
        get() {
            return !isLoggedIn
                    && cacheConfig?.isPending == true
        }

    val storage: ListenerRegistry<BroadcastListener>
        get() = authMain.getConnectionBroadcaster()


    var currentUser: User? = null
        get() {
            // Returns null whenever AuthMain has no token provider, even if a User was stored
            // before. Otherwise the first read maps the provider into a new User, and later reads
            // update that same instance, so callers holding it see the changes.
            val user = authMain.getTokenProvider() ?: return null
            when (field) {
                null -> field = UserMapper.map(user)
                else -> field!!.update(user)
            }
            return field
        }
        set(value) {
            // Hands the user back to AuthMain as a JsonRequest built from its JSON, or passes null
            // when clearing, before storing the field.
            authMain.setTokenProvider(value?.let { JsonRequest(authMain.context, it.toJson()) })
            field = value
        }

    fun setAccessToken(accessToken: String) {
        authMain.setSessionToken(accessToken)
    }

    fun setSyncEnabled(enabled: Boolean) {
        authMain.setNetworkEnabled(enabled)
    }

    fun getContextHandle(): Context {
        return initParams.context
    }

    internal fun updateInitParams(initParams: InitParams) {
        // Applies the incoming useCaching before merging. The existing InitParams object is
        // updated in place and keeps its identity.
        trySetLoggedIn(initParams.useCaching)
        this.initParams.updateParams(initParams)
    }

    fun getPolicy(): ChatClient {
        return authMain.requestQueue
    }

    fun refreshCacheConfig() {
        val handler = authMain.getConnectionHandler()
            ?: return
        val config = cacheConfig
        if (config == null) {
            cacheConfig = CacheConfig(handler)
        } else {
            config.update(handler)
        }
    }

    fun trySetLoggedIn(loggedIn: Boolean): Boolean {
        // Succeeds only when the flag actually flips. With the flag false, trySetLoggedIn(true)
        // sets it and returns true, and a second trySetLoggedIn(true) returns false.
        return this.loggedIn.compareAndSet(!loggedIn, loggedIn)
    }

    /**
     * The eKey of the last login, for profile images that require authentication.
     */
    val eKey: String?
        get() = authMain.context.eKey
}
