/*
 * Holds the mutable state that one AuthMain and its components share: identity, foreground and
 * network flags, token provider, session token, timeouts and the user-agent builder. Network
 * status is read live from the NetworkMonitor, not stored here. requestQueue is lateinit and is
 * filled in during AuthMain's init.
 */
package app

import android.content.Context
import android.os.Build
import user.JsonRequest
import connection.Clock
import connection.ReconnectConfiguration
import app.listeners.ListenerRegistry
import broadcast.BroadcastListener
import app.listeners.ModuleKind
import app.connection.ChatClient
import requestqueue.CompressionType
import app.sdkinfo.SdkInfo
import sdkinfo.SdkInfoHolder
import java.util.concurrent.ConcurrentHashMap

internal class SessionConfig(
    val applicationContext: Context,
    val appId: String,
    var appVersion: String?,
    val useLocalCache: Boolean,
    val useDnsFallback: Boolean,
    private val networkReceiver: NetworkMonitor,
    var inForeground: Boolean,
    mainSdkInfo: SdkInfo,
    val connectionHandlerBroadcaster: ListenerRegistry<BroadcastListener>,
) {
    var connectionHandler: AuthAppInfo? = null
    var tokenProvider: JsonRequest? = null
    var authenticated: Boolean = false
    var ready: Boolean = false
        private set
    var pending: Boolean = false
        private set
    var lastError: String? = null
        private set
    private val sdkVersion = "1.0.9"
    val osVersion = Build.VERSION.SDK_INT.toString()
    val sdkInfo: SdkInfoHolder = SdkInfoHolder(mainSdkInfo)
    val userAgentParts: Map<ModuleKind, String> by lazy { ConcurrentHashMap() }
    var sessionToken: String = ""
    /**
     * Long.MAX_VALUE means no limit is set until someone assigns a value.
     */
    var timeoutMillis: Long = Long.MAX_VALUE
    var stats: Clock = Clock()
    /**
     * clock and stats return the same Clock object, so assigning stats also changes clock.
     */
    val clock: Clock get() = stats
    /**
     * Another name for connectionHandlerBroadcaster; both return the same registry.
     */
    val connectionBroadcaster: ListenerRegistry<BroadcastListener> get() = connectionHandlerBroadcaster
    val reconnectConfig: ReconnectConfiguration = ReconnectConfiguration()
    var enabled = true
        private set
    val requestHandler: RequestHandler = RequestHandler()
    val compressionType: CompressionType = CompressionType.GZIP
    lateinit var requestQueue: ChatClient

    /**
     * Depends only on tokenProvider, so a non-empty sessionToken does not count as a token here.
     */
    val isTokenMissing: Boolean get() = tokenProvider == null

    /**
     * Reads false while the monitor's connected value is still null.
     */
    val isNetworkConnected: Boolean get() = networkReceiver.connected ?: false

    fun isOnline(): Boolean = isNetworkConnected

    /**
     * Reconnecting is allowed only while the app is in the foreground.
     */
    fun isConnectionAllowed(): Boolean = inForeground

    fun setNetworkEnabled(value: Boolean) {
        // Forwards to the monitor; this class keeps no copy of the value.
        networkReceiver.updateConnected(value)
    }

    /**
     * Builds "Android/" followed by the Core module's value for the SDK version, then one "/" and
     * value per entry in userAgentParts. With no entries, the result is just those two parts; with
     * entries, their order follows the ConcurrentHashMap's iteration order.
     */
    fun getUserAgent(): String {
        return StringBuilder("Android").also {
            it.append('/')
            it.append(ModuleKind.Core.getValue("1.0.9"))

            for ((k, v) in userAgentParts) {
                it.append('/')
                it.append(k.getValue(v))
            }
        }.toString()
    }

    fun getSdkName() = sdkInfo.mainSdkInfo.sdkName

    /**
     * The eKey of the last login, which profile image requests that require authentication carry;
     * null before the first login.
     */
    @Volatile
    var eKey: String? = null
}
