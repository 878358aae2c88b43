/*
 * Holds the factory objects that build the WebSocket client, the ApiClient and the ChatClient for
 * an AuthMain, each by forwarding to AuthMain extension functions from app.network. The ChatClient
 * factory takes an ApiClient and a WebSocketClient, so those two must be created first.
 */
package app

import api.dispatch.ApiClient
import app.connection.ChatClient
import app.network.createApiClient
import app.network.createChatClient
import app.network.createWebSocketClient
import com.sendbird.android.auth.stat.StatManager
import websocket.WebSocketClient

internal abstract class ServiceFactories {
    companion object {
        val webSocketClientFactory = WebSocketClientProvider { main: AuthMain ->
            createWebSocketClient(main)
        }

        val sessionFactory = RequestQueueProvider { main: AuthMain, apiClient: ApiClient, webSocketClient: WebSocketClient ->
            createSession(main, apiClient, webSocketClient)
        }

        /**
         * The unqualified three-argument call inside resolves to the private helper below, which
         * then calls the imported extension on main.
         */
        val apiClientFactory = ApiClientProvider {
                main: AuthMain, baseUrl: String, statCollectorManager: StatManager ->
            createApiClient(main, baseUrl, statCollectorManager)
        }

        private fun createApiClient(main: AuthMain, baseUrl: String, statCollectorManager: StatManager): ApiClient {
            return main.createApiClient(baseUrl, statCollectorManager)
        }

        /**
         * Only forwards the already built clients to main; it creates neither of them.
         */
        private fun createSession(main: AuthMain, apiClient: ApiClient, webSocketClient: WebSocketClient): ChatClient {
            return main.createChatClient(apiClient, webSocketClient)
        }

        private fun createWebSocketClient(main: AuthMain): WebSocketClient {
            return main.createWebSocketClient()
        }
    }
}
