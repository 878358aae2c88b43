/*
 * Builds AuthMain instances by combining three injected providers with per-call init params and a
 * foreground tracker, and adds a NetworkMonitor around the ConnectivityManager taken from the
 * params' context. Equality and hashing depend only on the three providers, so two factories that
 * hold equal providers compare equal even though each createConnection call yields a separate
 * AuthMain.
 */
package app

import android.content.Context
import android.net.ConnectivityManager

internal class ConnectionFactory(
    private val webSocketClientProvider: WebSocketClientProvider,
    private val requestQueueProvider: RequestQueueProvider,
    private val apiClientProvider: ApiClientProvider
) {
    /**
     * Each call builds a fresh NetworkMonitor, so connections made by one factory share its
     * providers but not a network monitor.
     */
    fun createConnection(params: AuthInitParams, applicationStateHandler: AppForegroundTracker): AuthMain {
        return AuthMain(
            initParams = params,
            applicationStateHandler = applicationStateHandler,
            networkReceiver = NetworkMonitor(params.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager),
            requestQueueProvider = requestQueueProvider,
            apiClientProvider = apiClientProvider,
            webSocketClientProvider = webSocketClientProvider
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConnectionFactory) {
            return false
        }
        if (webSocketClientProvider != other.webSocketClientProvider) {
            return false
        }
        if (requestQueueProvider != other.requestQueueProvider) {
            return false
        }
        if (apiClientProvider != other.apiClientProvider) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, using the usual multiplier of 31,
        // so equal factories always produce equal hash codes.
        return (webSocketClientProvider.hashCode() * 31 + requestQueueProvider.hashCode()) * 31 + apiClientProvider.hashCode()
    }
}
