package app

import app.connection.ChatClient
import com.sendbird.android.auth.stat.StatManager
import websocket.WebSocketClient

/**
 * Builds the WebSocket client of a connection.
 */
internal fun interface WebSocketClientProvider {
    fun create(main: AuthMain): WebSocketClient
}

/**
 * Builds the request queue (the chat client) of a connection over its API and WebSocket clients.
 */
internal fun interface RequestQueueProvider {
    fun create(main: AuthMain, apiClient: api.dispatch.ApiClient, webSocketClient: WebSocketClient): ChatClient
}

/**
 * Builds the API client of a connection for the given base URL.
 */
internal fun interface ApiClientProvider {
    fun create(main: AuthMain, baseUrl: String, statManager: StatManager): api.dispatch.ApiClient
}
