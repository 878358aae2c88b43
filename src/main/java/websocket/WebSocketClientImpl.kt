/*
 * Keeps at most one OkHttp WebSocket open at a time, builds its connect URL and auth headers, and
 * passes every socket event to registered listeners on one background thread. connect() creates
 * each socket with a random UUID and a DNS config, both stored in concurrent maps keyed by the
 * socket. OkHttp callbacks look that ID up to tell the current socket from one that has been
 * replaced. A shared lock makes onOpen, onClosed and onFailure wait until connect() has finished
 * registering the new socket. Text frames are buffered and split on newlines, binary frames are
 * gunzipped, and ping and pong-timeout handling goes to a lazily built CommandManager that sends
 * through send().
 */
package websocket

import api.dispatch.CommandManager
import app.SessionConfig
import app.connection.ConnectionCloseInfo
import app.connection.DnsConfig
import app.listeners.ChannelCacheStore
import app.listeners.ListenerRegistry
import app.util4.ConnectRequest
import app.util4.ExecutorFactory
import app.util4.UrlUtils
import app.util4.decompressGzip
import chat.command.SendCommand
import com.sendbird.android.exception.SendbirdConnectionClosedException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNetworkException
import com.sendbird.android.exception.SendbirdPongTimedOutException
import log.AppLog
import log.LogCategory
import log.LogLevel2
import okhttp3.Handshake
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class WebSocketClientImpl(
    private val context: SessionConfig,
    private val broadcaster: ListenerRegistry<WebSocketEventListener>,
    private val dns: DnsConfig
) : WebSocketClient, ChannelCacheStore<WebSocketEventListener> {

    /**
     * The socket currently in use, or null when none is held; connect() replaces it and
     * closeCurrentSocket() clears it.
     */
    var webSocket: WebSocket? = null
        private set
    /**
     * Holds a trailing text fragment that has no newline yet, carried across frames until the rest
     * arrives; connect() empties it before opening a new socket.
     */
    private val messageBuffer = StringBuffer()
    /**
     * One thread runs every listener dispatch, so listeners see events in the order they were
     * queued.
     */
    private val executor: ExecutorService = ExecutorFactory.instance.newSingleThreadExecutor("wsci-d")
    /**
     * Maps each socket to the UUID given to it in connect(), so callbacks can name the connection
     * they came from and tell current sockets from replaced ones.
     */
    private val webSocketIds: MutableMap<WebSocket, String> = ConcurrentHashMap()
    private val dnsResults: MutableMap<WebSocket, DnsConfig> = ConcurrentHashMap()
    /**
     * Set by disconnect() and cleared by connect(); its negation is passed to listeners as the
     * isWebSocketClosed flag.
     */
    private val disconnectCalled = AtomicBoolean(false)

    /**
     * A read timeout of 0 means no read timeout, so an idle socket stays open; connect() derives a
     * per-attempt client from this one through newBuilder().
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(context.requestHandler.connectionTimeout(), TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .proxySelector(FallbackProxySelector())
            .build()
    }
    /**
     * Moves IDLE to CONNECTING in connect(), to CONNECTED in onOpen, and to CLOSED in
     * closeCurrentSocket() or when building the request fails.
     */
    private val connectionState = AtomicReference(WebSocketClient.TemplateSelectListener.IDLE)
    /**
     * Built on first use with send() as its sender and a callback that reports a pong timeout as a
     * failure of the current socket.
     */
    private val commandManager: CommandManager by lazy {
        CommandManager(
            context,
            context.stats.pingInterval(),
            context.stats.pongTimeout(),
            ::send,
            { exception ->
                val webSocketId = webSocket?.let { webSocketIds[it] }
                // With no current socket, or one that has no registered ID, the timeout is logged
                // and not reported.
                if (webSocketId == null) {
                    AppLog.devFormatDefault("onPongTimedOut(webSocket: $webSocket). Cannot find the webSocket ID.")
                    return@CommandManager
                }
                // A pong timeout carries no DNS lookup result, hence the null.
                dispatchFailure(
                    webSocketId, !disconnectCalled.get(), null,
                    SendbirdPongTimedOutException("Server is unreachable because pong timed out by $exception", exception)
                )
            }
        )
    }
    /**
     * Monitor held by connect() while it creates and registers a socket; the listener callbacks
     * briefly take it so they cannot run before registration ends.
     */
    private val lock = Any()

    /* =============================================== */
    /*              Functional methods                 */
    /* =============================================== */
    @Synchronized
    @Throws(SendbirdException::class)
    override fun connect(tokenOrKey: ConnectRequest, wsHostUrl: String): String? {
        // The Success value is a Pair; only its first element is logged at DEBUG, and the whole
        // request object appears only at INTERNAL level.
        AppLog.logLowestPriority(
            LogCategory.CONNECTION,
            LogLevel2.DEBUG to "connect(userId: ${((tokenOrKey as? ConnectRequest.Success)?.value as Pair<*, *>?)?.first as String?}, wsHostUrl: $wsHostUrl, ${context.useDnsFallback})",
            LogLevel2.INTERNAL to "connect(userId: $tokenOrKey, wsHostUrl: $wsHostUrl, ${context.useDnsFallback})"
        )

        // Check validation
        if (context.appId.isEmpty()) {
            throw SendbirdException(
                "Application ID is not set. Initialize SendbirdChat class.",
                800100
            )
        }

        // Check connection status
        if (connectionState.get() == WebSocketClient.TemplateSelectListener.CONNECTING ||
            connectionState.get() == WebSocketClient.TemplateSelectListener.CONNECTED
        ) {
            // A second connect() during CONNECTING or CONNECTED opens nothing new.
            AppLog.debug(
                LogCategory.CONNECTION,
                "connect() abort connection request. current connectionState: ${connectionState.get()}"
            )
            // Returns the existing socket's ID, or null when no socket is held.
            return webSocket?.let { this.getWebSocketId(it) }
        }

        // A new DNS config is made for every attempt and stored with the socket, so onOpen and
        // onFailure can report its lookup result.
        val dnsResult = dns.createDns()
        // The derived client keeps the shared client's settings and proxy selector but uses this
        // attempt's DNS.
        val client = okHttpClient.newBuilder()
            .dns(dnsResult)
            .connectTimeout(context.requestHandler.connectionTimeout(), TimeUnit.SECONDS)
            .build()

        connectionState.set(WebSocketClient.TemplateSelectListener.CONNECTING)
        // Cleared so that closes and failures of the new socket are not treated as user-requested.
        disconnectCalled.set(false)

        // This UUID is returned to the caller and passed to listeners with every event from the
        // new socket.
        val webSocketId = UUID.randomUUID().toString()
        try {
            // OkHttp can call the listener on its own thread before newWebSocket() returns;
            // holding the lock until the ID and DNS result are stored makes those callbacks wait
            // and then find the mapping.
            synchronized(/* monitor = */lock) {
                closeCurrentSocket()
                messageBuffer.setLength(0)

                // Make request
                val request = createRequest(tokenOrKey, wsHostUrl)

                // Connect
                webSocket = client.newWebSocket(request, webSocketListener).apply {
                    setWebSocketId(this, webSocketId)
                    setDnsResult(this, dnsResult)
                }
                AppLog.devFormatDefault("WebSocket instance has been created[$webSocket]. ID = $webSocketId")
            }
        } catch (e: SendbirdException) {
            // createRequest wraps every failure as a SendbirdException, so this catch covers
            // request building.
            AppLog.debugDefault("makeRequest exception: ${e.message}")

            // Without resetting to CLOSED, the CONNECTING state would make every later connect()
            // return early.
            connectionState.set(WebSocketClient.TemplateSelectListener.CLOSED)

            throw e
        }

        return webSocketId
    }

    @Synchronized
    override fun disconnect() {
        AppLog.debug(LogCategory.CONNECTION, "Socket disconnect()")
        // Only CLOSED counts as already disconnected; from IDLE the method still sets the flag.
        if (connectionState.get() == WebSocketClient.TemplateSelectListener.CLOSED) {
            AppLog.debug(LogCategory.CONNECTION, "++ socket is already disconnected()")
            return
        }

        // Set before closing, so the onClosed or onFailure that follows passes false as
        // isWebSocketClosed.
        disconnectCalled.set(true)
        closeCurrentSocket()
    }

    override fun close() {
        // Unlike disconnect(), this checks no state and leaves disconnectCalled unchanged, so
        // listeners still see the close as not user-requested.
        closeCurrentSocket()
    }

    override fun send(command: SendCommand) {
        val cmdString = command.encode()
        AppLog.debug(LogCategory.CONNECTION, "Socket send: $cmdString")
        // Read once into a local, so a concurrent closeCurrentSocket() cannot null the reference
        // between the check and the send.
        val ws: WebSocket? = webSocket
        ws?.let {
            try {
                // OkHttp's send returns false when the message is not queued, for example on a
                // closing socket; the result is only logged here.
                val sendJob = it.send(cmdString)
                AppLog.debugDefault("Socket send(command: ${command.javaClass.simpleName}) result: $sendJob")
            } catch (e: Exception) {
                // Any exception from the send is rethrown as a SendbirdException with code 800210.
                throw SendbirdException(e, 800210)
            }
        } ?: throw SendbirdConnectionClosedException("Websocket null when trying to send a command $command.")
    }

    /* =============================================== */
    /*                Management methods               */
    /* =============================================== */
    override fun startPinger() {
        // The first call here builds the CommandManager.
        commandManager.start()
    }

    override fun clearQueue() {
        commandManager.clearQueue()
    }

    /* =============================================== */
    /*        WebSocketListener implementations        */
    /* =============================================== */
    class FallbackProxySelector : ProxySelector() {
        /**
         * Uses the system default selector, and falls back to a direct connection when there is no
         * default or it throws.
         */
        override fun select(uri: URI): List<Proxy> {
            return try {
                ProxySelector.getDefault()?.select(uri) ?: arrayOf(Proxy.NO_PROXY).asList()
            } catch (e: Exception) {
                arrayOf(Proxy.NO_PROXY).asList()
            }
        }

        /**
         * Failure reports go to the default selector only when one exists.
         */
        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
            ProxySelector.getDefault()?.connectFailed(uri, sa, ioe)
        }
    }

    fun getWebSocketId(webSocket: WebSocket): String? {
        return webSocketIds[webSocket]
    }

    /**
     * A null ID removes the mapping instead of storing null, which a ConcurrentHashMap does not
     * accept.
     */
    fun setWebSocketId(webSocket: WebSocket, webSocketId: String?) {
        if (webSocketId == null) {
            webSocketIds.remove(webSocket)
        } else {
            webSocketIds[webSocket] = webSocketId
        }
    }

    /**
     * Follows the same null-means-remove rule as setWebSocketId.
     */
    fun setDnsResult(webSocket: WebSocket, dnsResult: DnsConfig?) {
        if (dnsResult == null) {
            dnsResults.remove(webSocket)
        } else {
            dnsResults[webSocket] = dnsResult
        }
    }

    fun getDnsResult(webSocket: WebSocket) = dnsResults[webSocket]

    private val webSocketListener: WebSocketListener = object : WebSocketListener() {
        // The empty synchronized block only waits for a connect() that is still registering this
        // socket.
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Waits until a running connect() has finished registering the socket.
            synchronized(lock) {}
            AppLog.devFormatDefault("onOpen instance : ${this@WebSocketClientImpl}, ${getDnsResult(webSocket)?.lookupResult()}")

            val webSocketId = getWebSocketId(webSocket)
            // A socket with no registered ID is ignored.
            if (webSocketId == null) {
                AppLog.devFormatDefault("onOpen() Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.let { socket ->
                getWebSocketId(socket)
            }

            // A socket that opens after being replaced is closed without telling listeners.
            if (webSocketId != currentWebSocketId) {
                closeSocket(webSocket)
                return
            }
            connectionState.set(WebSocketClient.TemplateSelectListener.CONNECTED)

            val handshake: Handshake? = response.handshake
            if (handshake != null) {
                val tlsVersion: String = handshake.tlsVersion.javaName
                AppLog.debug(LogCategory.CONNECTION, "Socket opened: TLS version = $tlsVersion")
            }
            dispatchConnected(webSocketId, getDnsResult(webSocket)?.lookupResult())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Counted as traffic for ping tracking before the ID check, so frames from any socket
            // reset the pong wait.
            commandManager.onMessageReceived()
            val webSocketId = getWebSocketId(webSocket)
            if (webSocketId == null) {
                AppLog.devFormatDefault("onMessage(webSocket: $webSocket, text). WebSocketId is null.")
                return
            }

            // Dispatch each newline-terminated payload
            messageBuffer.append(text)
            // Example: frames "a\nb" then "c\n" first send "a" and keep "b", then send "bc" and
            // leave the buffer empty.
            while (true) {
                val position = messageBuffer.indexOf("\n")
                if (position < 0) break
                val payloadString = messageBuffer.substring(0, position)
                // position + 1 also drops the newline itself.
                messageBuffer.delete(0, position + 1)
                dispatchPayload(webSocketId, payloadString)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            commandManager.onMessageReceived()
            val webSocketId = getWebSocketId(webSocket)
            if (webSocketId == null) {
                AppLog.devFormatDefault("onMessage(webSocket: $webSocket, bytes). WebSocketId is null.")
                return
            }

            // Bytes are decompressed later, on the dispatch thread, not on OkHttp's thread.
            dispatchBytes(webSocketId, bytes.toByteArray())
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Waits until a running connect() has finished registering the socket.
            synchronized(lock) {}
            AppLog.logLowestPriority(
                LogCategory.CONNECTION,
                LogLevel2.DEBUG to "Socket closed",
                LogLevel2.DEV to "WebSocketClient[${System.identityHashCode(this)}] onClosed(code: $code, reason: $reason) - disconnectCalled=${disconnectCalled.get()}"
            )

            val triggeredWebSocketId = getWebSocketId(webSocket)
            if (triggeredWebSocketId == null) {
                AppLog.devFormatDefault("onClosed(webSocket: $webSocket) Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.let { socket ->
                getWebSocketId(socket)
            }
            AppLog.devFormatDefault("onClosed(webSocket: $webSocket, currentWebSocketId: $currentWebSocketId, triggeredWebSocketId : $triggeredWebSocketId)")

            // Only the current socket clears the shared state; a replaced socket's close is still
            // reported under its own ID.
            if (currentWebSocketId == triggeredWebSocketId) {
                closeCurrentSocket()
            }

            // Reported with code 800200; isWebSocketClosed is true unless disconnect() was called.
            dispatchClosed(
                triggeredWebSocketId, !disconnectCalled.get(),
                SendbirdException("WS connection closed by server. $code", 800200),
                code
            )
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Waits until a running connect() has finished registering the socket.
            synchronized(lock) {}
            val message = t.toString()
            AppLog.logLowestPriority(
                LogCategory.CONNECTION,
                LogLevel2.DEBUG to "Socket closed",
                LogLevel2.DEV to "WebSocketClient[${System.identityHashCode(this)}] onFailed - disconnectCalled=${disconnectCalled.get()}, $message, $response"
            )

            val triggeredWebSocketId = getWebSocketId(webSocket)
            if (triggeredWebSocketId == null) {
                AppLog.devFormatDefault("onFailure(webSocket: $webSocket) Cannot find the webSocketId")
                return
            }

            val currentWebSocketId = this@WebSocketClientImpl.webSocket?.let { socket ->
                getWebSocketId(socket)
            }
            AppLog.devFormatDefault("onFailure(webSocket: $webSocket, currentWebSocketId: $currentWebSocketId, triggeredWebSocketId : $triggeredWebSocketId, dnsLookUpResult: ${getDnsResult(webSocket)?.lookupResult()}")

            // Only a failure of the current socket clears the shared state; a replaced socket's
            // failure is still reported under its own ID.
            if (currentWebSocketId == triggeredWebSocketId) {
                closeCurrentSocket()
            }

            // Unlike onClosed, the failure report includes this socket's DNS lookup result.
            dispatchFailure(
                triggeredWebSocketId, !disconnectCalled.get(), getDnsResult(
                    webSocket
                )?.lookupResult(), SendbirdNetworkException("Socket onFailure() called by $t", t)
            )
        }
    }

    /* =============================================== */
    /*                  Listener methods               */
    /* =============================================== */
    override fun addListener(key: String, listener: WebSocketEventListener, sticky: Boolean) {
        broadcaster.addListener(key, listener, sticky)
    }

    override fun removeListener(listener: WebSocketEventListener) {
        broadcaster.removeListener(listener)
    }

    override fun takeListener(listener: WebSocketEventListener): WebSocketEventListener? {
        // Delegates to the registry's attach and returns what it returns.
        return broadcaster.attach(listener)
    }

    /* =============================================== */
    /*                 URL building methods            */
    /* =============================================== */
    private fun logConnectUrl(params: UrlParams, url: String) {
        // The parameter object is logged at DEBUG, while the full URL, which can carry user_id,
        // appears only at INTERNAL level.
        AppLog.logLowestPriority(
            LogCategory.CONNECTION,
            LogLevel2.DEBUG to ("Socket connect url: $params"),
            LogLevel2.INTERNAL to ("Socket connect url: $url")
        )
    }

    /**
     * Success sends the Pair's second element as SENDBIRD-WS-TOKEN and adds no header when it is
     * null; Failure sends its value as SENDBIRD-WS-AUTH, and a non-String value throws, which
     * createRequest wraps as 800110.
     */
    private fun addAuthHeader(builder: Request.Builder, tokenOrKey: ConnectRequest): Request.Builder {
        return when (tokenOrKey) {
            is ConnectRequest.Success -> builder.header(
                "SENDBIRD-WS-TOKEN",
                (tokenOrKey.value as Pair<*, *>).second as String? ?: return builder
            )

            is ConnectRequest.Failure -> builder.header("SENDBIRD-WS-AUTH", tokenOrKey.value as String)
        }
    }

    /**
     * Builds the query by plain appending onto the host URL; the result starts with the host
     * followed by "/?p=Android&pv=".
     */
    private fun createUrl(wsHostUrl: String, params: UrlParams): StringBuilder {
        return with(StringBuilder(wsHostUrl)) {
            append("/?p=Android")
            append("&pv=${context.osVersion}")
            append("&sv=${context.getSdkName()}")
            append("&ai=${context.appId}")

            // Optional parameters go through UrlUtils.appendIfNotNull with a lambda that builds
            // their fragment.
            UrlUtils.appendIfNotNull(this, params.appVersion()) { "&av=$it" }

            append("&SB-User-Agent=${params.sbUserAgent()}")
            append("&include_extra_data=${params.includeExtraData()}")

            UrlUtils.appendIfNotNull(this, params.sdkUserAgent()) { "&SB-SDK-User-Agent=$it" }
            UrlUtils.appendIfNotNull(this, params.userId()) { "&user_id=$it" }

            append("&active=${params.active()}")

            UrlUtils.appendIfNotNull(this, params.expiringSession()) { "&expiring_session=$it" }

            append("&include_poll_details=1")
            UrlUtils.appendIfNotNull(this, params.useLocalCache()) { "&use_local_cache=$it" }

            // The compression code is appended on every connect.
            append("&pmce=" + context.compressionType.getCode())

            // uikit param
            if (params.includeUikitConfig()) {
                append("&uikit_config=1") // always true value
            }
            // config_ts is appended unconditionally as the last parameter.
            append("&config_ts=" + params.configTs())
        }
    }

    /* =============================================== */
    /*               Internal utils methods            */
    /* =============================================== */
    @Throws(SendbirdException::class)
    private fun createRequest(tokenOrKey: ConnectRequest, wsHostUrl: String): Request {
        AppLog.logInternal(LogCategory.CONNECTION, "++ wsHost : $wsHostUrl")
        try {
            // Only a Success request carries the value passed to UrlParams as apiHost; a Failure
            // request passes null.
            val apiHost = ((tokenOrKey as? ConnectRequest.Success)?.value as Pair<*, *>?)?.first as String?
            val urlParams = UrlParams(context, apiHost)
            val url = createUrl(wsHostUrl, urlParams).toString()
            logConnectUrl(urlParams, url)
            return addAuthHeader(
                Request.Builder()
                    .header("User-Agent", "Jand/" + context.getSdkName())
                    .header("Request-Sent-Timestamp", System.currentTimeMillis().toString()),
                tokenOrKey
            ).url(url).build()
        } catch (e: Exception) {
            // Any exception, including a failed cast, becomes a SendbirdException with code
            // 800110.
            throw SendbirdException(e, 800110)
        }
    }

    /**
     * WebSocket Cleanup.
     * WebSocket 의 참조를 해지합니다.
     * connect(), disconnect(), onClosed(), onFailure() 에서 호출됩니다.
     */
    private fun closeCurrentSocket() {
        AppLog.debug(
            LogCategory.CONNECTION,
            ">> WebSocketClientImpl::closeCurrentSocket(). socket: $webSocket"
        )

        // With no socket held, nothing changes, including the connection state.
        val currentSocket = webSocket ?: return
        // Order: stop pings, close the socket, drop the reference, then mark CLOSED, so no ping is
        // sent on a socket being torn down.
        commandManager.stop()
        closeSocket(
            currentSocket
        )
        webSocket = null
        connectionState.set(WebSocketClient.TemplateSelectListener.CLOSED)
    }

    private fun closeSocket(webSocket: WebSocket) {
        AppLog.devFormatDefault("closeSocket(webSocket: $webSocket, webSocketId: ${getWebSocketId(webSocket)}")
        try {
            // 1000 is the normal-closure status code of the WebSocket protocol.
            webSocket.close(1000, "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // cancel() runs even when close() throws and releases the socket's resources at once,
            // without waiting for the closing handshake.
            webSocket.cancel()
        }
        AppLog.devFormatDefault("closeSocket(webSocket: $webSocket) finished.")
    }

    /* =============================================== */
    /*                 Dispatch methods                */
    /* =============================================== */
    private fun dispatchConnected(webSocketId: String, dnsLookUp: ConnectionCloseInfo?) {
        // Each dispatch runs on the single executor thread, so callers on OkHttp's thread do not
        // wait for listeners.
        executor.execute {
            broadcaster.forEachListener { onConnected(webSocketId, dnsLookUp) }
        }
    }

    private fun dispatchFailure(webSocketId: String, isWebSocketClosed: Boolean, dnsLookUp: ConnectionCloseInfo?, e: SendbirdException) {
        executor.execute {
            broadcaster.forEachListener {
                onError(
                    webSocketId,
                    isWebSocketClosed,
                    dnsLookUp,
                    e
                )
            }
        }
    }

    private fun dispatchPayload(webSocketId: String, payload: String) {
        executor.execute {
            broadcaster.forEachListener { onMessage(webSocketId, payload) }
        }
    }

    private fun dispatchBytes(webSocketId: String, bytes: ByteArray) {
        executor.execute {
            // A payload that cannot be decompressed (null) is dropped without reaching listeners.
            val payload = bytes.decompressGzip() ?: return@execute
            broadcaster.forEachListener { onMessage(webSocketId, payload) }
        }
    }

    private fun dispatchClosed(webSocketId: String, isWebSocketClosed: Boolean, e: SendbirdException, code: Int) {
        executor.execute {
            // Passes the close code through together with the exception and the isWebSocketClosed
            // flag.
            broadcaster.forEachListener { onClosed(webSocketId, isWebSocketClosed, e, code) }
        }
    }
}
