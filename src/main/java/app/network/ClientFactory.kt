/*
 * Builds the network clients for an AuthMain session: the API client, JSON requests, the websocket
 * client, and a chat client combining the API and socket clients. The API and websocket factories
 * default to a DnsConfig over one per-session DNS cache, so lookups made by either client share
 * results.
 */
package app.network

import app.AuthMain
import app.connection.ChatClient
import app.connection.ChatConnectionManager
import app.connection.DnsConfig
import app.listeners.ListenerRegistry
import user.JsonRequest
import com.google.gson.JsonObject
import com.sendbird.android.auth.stat.StatManager
import okhttp3.Dns
import java.net.InetAddress
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import websocket.WebSocketClient
import websocket.WebSocketClientImpl
import websocket.WebSocketEventListener

/**
 * Weak keys let a session's cache be dropped once its AuthMain is no longer referenced elsewhere;
 * access is synchronized because WeakHashMap is not thread-safe, while the inner ConcurrentHashMap
 * handles concurrent lookups.
 */
private val dnsCaches = WeakHashMap<AuthMain, MutableMap<String, List<InetAddress>>>()

/**
 * This session's DNS cache: one per AuthMain, shared by the API and socket clients it creates.
 */
private val AuthMain.dnsCacheRepository: MutableMap<String, List<InetAddress>>
	get() = synchronized(dnsCaches) { dnsCaches.getOrPut(this) { ConcurrentHashMap() } }

internal fun AuthMain.createApiClient(
	baseUrl: String,
	statsCollectorManager: StatManager,
	dns: Dns = DnsConfig(dnsCacheRepository)
): api.dispatch.ApiClient {
	return api.dispatch.HttpApiClient(
		context = this.context,
		baseUrl = baseUrl,
		statCollectorManager = statsCollectorManager,
		dns = dns
	)
}

internal fun AuthMain.createJsonRequest(
	jsonObject: JsonObject
): JsonRequest =
	JsonRequest(
		context = this.context,
		jsonObject = jsonObject
	)

internal fun AuthMain.createChatClient(
	apiClient: api.dispatch.ApiClient,
	webSocketClient: WebSocketClient
): ChatClient {
	// The session itself acts as the request queue listener, and its statsSender, not the
	// StatManager given to createApiClient, feeds the chat client.
	return ChatConnectionManager(
		context = this.context,
		apiClient = apiClient,
		webSocketClient = webSocketClient,
		statCollectorManager = this.statsSender,
		userCacheDelegate = this.getCommandRouter(),
		requestQueueEventListener = this
	)
}

internal fun AuthMain.createWebSocketClient(
	broadcaster: ListenerRegistry<WebSocketEventListener> = ListenerRegistry(),
	dns: DnsConfig = DnsConfig(dnsCacheRepository)
): WebSocketClient {
	return WebSocketClientImpl(
		context = this.context,
		broadcaster = broadcaster,
		dns = dns
	)
}
