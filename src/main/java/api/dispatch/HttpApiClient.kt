/*
 * Executes API requests over OkHttp with three clients that share one base configuration: Brotli
 * decoding, the injected DNS, and a proxy selector that falls back to a direct connection.
 * request.okHttpType() picks the client. Each send builds a fresh ApiCallExecutor with the current
 * base URL, session key and stat manager, then dispatches on the request kind to JSON, path or raw
 * execution. Raw requests that carry an id are held in pendingRequests while they run.
 * Cancellation stops each client's dispatcher, and connection eviction runs on a separate thread.
 */
package api.dispatch

import api.executor.ApiCallExecutor
import app.SessionConfig
import app.prefs.AppLifecyclePrefs
import com.google.gson.JsonObject
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import command.ApiRequest
import command.IdentifiedRequest
import command.JsonRequest
import command.PathRequest
import command.RawRequest
import command.buildUrl
import log.AppLog
import log.LogCategory
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

internal class HttpApiClient(
    private val context: SessionConfig,
    baseUrl: String,
    private val statCollectorManager: StatManager,
    private val dns: Dns,
) : ApiClient {
    /**
     * Read on each sendRequest, so setBaseUrl affects only executors created afterwards.
     */
    private var baseUrl: String = baseUrl

    /**
     * Nothing is built until a request, cancel or eviction first touches the clients;
     * clientsByType forces all three at once.
     */
    private val defaultClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(BrotliInterceptor)
            .dns(dns)
            .proxySelector(
                object : ProxySelector() {
                    // Connection failures are passed to the system default selector when one is
                    // installed.
                    override fun connectFailed(uri: URI?, address: SocketAddress?, exception: IOException?) {
                        ProxySelector.getDefault()?.connectFailed(uri, address, exception)
                    }

                    override fun select(uri: URI?): List<Proxy> {
                        return try {
                            // The system selector is asked per URI; if none is installed or it
                            // throws, the request goes direct, e.g. a null default yields
                            // [NO_PROXY].
                            ProxySelector.getDefault()?.select(uri) ?: mutableListOf(Proxy.NO_PROXY)
                        } catch (exception: Exception) {
                            mutableListOf(Proxy.NO_PROXY)
                        }
                    }
                }
            )
            .build()
    }
    /**
     * newBuilder keeps the default client's interceptor, DNS and proxy selector and shares its
     * connection pool and dispatcher; only the read and write timeouts change, to 60 s.
     */
    private val longTimeoutClient: OkHttpClient by lazy {
        defaultClient.newBuilder()
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .build()
    }
    /**
     * Same settings as defaultClient, but a distinct instance for the BACK_SYNC type.
     */
    private val backSyncClient: OkHttpClient by lazy {
        defaultClient.newBuilder()
            .build()
    }

    /**
     * Keyed by RequestType value strings; a type string missing from this map falls back to
     * defaultClient when sending.
     */
    private val clientsByType: Map<String, OkHttpClient> by lazy {
        mapOf(
            RequestType.DEFAULT.value to defaultClient,
            RequestType.LONG.value to longTimeoutClient,
            RequestType.BACK_SYNC.value to backSyncClient
        )
    }

    private val pendingRequests: ConcurrentHashMap<String, ApiCallExecutor> by lazy { ConcurrentHashMap() }

    init {
        // A host cached in preferences overrides the constructor URL; when none is cached, the
        // constructor value stays.
        val cachedUrl = AppLifecyclePrefs.getString(
            "KEY_CURRENT_API_HOST",
        )
        setBaseUrl(cachedUrl ?: this.baseUrl)
    }

    // OkHttp 커넥션 풀 초기화
    private fun evictAllConnections() {
        // Reading clientsByType here initializes all three lazy clients, even ones never used for
        // a request.
        clientsByType.values.forEach {
            it.connectionPool.evictAll()
        }
    }

    /**
     * Builds a one-line summary of the request for debug logs.
     */
    private fun describeRequest(request: ApiRequest): String {
        return "${request.javaClass.simpleName}=" +
            "{url=${request.url}, " +
            "isCurrentUserRequired=${request.isCurrentUserRequired()}, " +
            "currentUser=${request.currentUser()}, " +
            "customHeader=${request.customHeader()}, " +
            "okHttpType=${request.okHttpType()}, " +
            "isSessionKeyRequired=${request.isSessionKeyRequired()}"
    }

    /**
     * 처리중인 모든 요청에 대해 취소 요청한다.
     */
    override fun cancelAll2() {
        AppLog.devFormatDefault("Cancel all API calls.")
        // This cancels queued and running calls on every client's dispatcher, so requests blocked
        // in sendRequest on another thread are interrupted.
        clientsByType.values.forEach {
            it.dispatcher.cancelAll()
        }
    }

    /**
     * 요청을 보냅니다.
     * @param request 요청 객체
     * @param sessionKey 세션키
     * @return 응답 결과
     */
    override fun sendRequest(request: ApiRequest, sessionKey: String?): JsonObject {
        AppLog.devFormat(LogCategory.API, "send(request: ${describeRequest(request)})")
        AppLog.devFormat(LogCategory.API, "hasSessionKey: ${sessionKey != null}")
        // The check runs before any executor is built, so a request that needs a user but has none
        // makes no network call.
        if (request.isCurrentUserRequired() && request.currentUser() == null) {
            val exception = SendbirdConnectionRequiredException("currentUser is not set when trying to send a request. (${request.url})")
            AppLog.warnDefault(exception.message)
            throw exception
        }

        // Any type value not present in the map is sent with defaultClient.
        val client = clientsByType[request.okHttpType().value] ?: defaultClient
        val apiCallExecutor = ApiCallExecutor(
            request,
            context,
            client,
            baseUrl,
            request.customHeader(),
            request.isSessionKeyRequired(),
            sessionKey,
            statCollectorManager
        )

        // As an expression with no else branch, this when compiles only if these three kinds cover
        // every ApiRequest.
        return when (request) {
            is JsonRequest -> apiCallExecutor.executeJson(request.buildUrl())
            is PathRequest -> apiCallExecutor.executePath(request.url, request.pathSegments())
            is RawRequest -> {
                // Only raw requests that are also identified are tracked by requestId.
                if (request is IdentifiedRequest) {
                    pendingRequests[request.requestId] = apiCallExecutor
                }

                try {
                    apiCallExecutor.executeRaw(request.url, request.body())
                } finally {
                    // The finally block removes the entry whether executeRaw returns or throws, so
                    // an entry lives only while its call runs.
                    if (request is IdentifiedRequest) {
                        pendingRequests.remove(request.requestId)
                    }
                }
            }
        }
    }

    /**
     * OkHttp Connection pool에 들어있는 커넥션을 evict(pool 밖으로 내보내는것을 의미한다.)한다.
     */
    override fun evictConnectionsAsync() {
        AppLog.devFormatDefault("Evict all connections.")
        try {
            // Eviction runs off the caller's thread, so this returns at once; a failure to start
            // the thread is swallowed.
            Thread {
                evictAllConnections()
            }.start()
        } catch (ex: Throwable) {
            // error ignore.
        }
    }

    /**
     * Changes the URL used by requests sent from now on; the preference cache is not written here.
     */
    override fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    /**
     * Returns the host currently in use, whether cached or passed in.
     */
    fun getBaseUrl(): String = baseUrl
}
