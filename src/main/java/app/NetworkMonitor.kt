/*
 * Watches connectivity and tells HiddenState listeners when the network becomes usable or is lost.
 * On Android O and later it registers a default NetworkCallback; on older versions it uses a
 * CONNECTIVITY_ACTION broadcast receiver. Both paths feed checkNetworkState or updateConnected,
 * which broadcast only when the connected value changes. If registration fails, a ReconnectTask
 * retries it, and the wait grows by 10 seconds on each attempt until a registration succeeds or
 * unregisterNetwork stops it.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.listeners.ChannelCacheStore
import app.listeners.ListenerRegistry
import app.util4.ReconnectTask
import log.AppLog

internal class NetworkMonitor(
        private val cm: ConnectivityManager,
        private val broadcaster: ListenerRegistry<HiddenState> = ListenerRegistry()
) : ChannelCacheStore<HiddenState> {

    /**
     * Built lazily and then kept, so that unregister calls receive the same instances that were
     * registered.
     */
    private val networkCallback by lazy { NetworkCapabilityCallback(this) }
    private val receiver by lazy { ConnectivityReceiver(this) }

    /**
     * Null means the state is not known yet; it changes only through updateConnected.
     */
    var connected: Boolean? = null
        private set

    private var registered = false
    private var reconnectTask: ReconnectTask? = null
    /**
     * The wait passed to the next ReconnectTask: 10 s at first, then 20 s, 30 s and so on after
     * each failed retry.
     */
    private var currentBackoffMs = 10 * 1000L // 10 sec
    private var backoffStepMs = 10 * 1000L // 10 sec

    override fun addListener(key: String, listener: HiddenState, replace: Boolean) {
        broadcaster.register(key, listener, replace)
    }

    internal fun removeListener(listener: HiddenState): Unit = broadcaster.remove(listener)
    internal fun attachListener(listener: HiddenState): HiddenState? =
        broadcaster.attach(listener)

    /**
     * Uses the capabilities supplied by the callback when given; otherwise it queries the active
     * network, and having no active network or no capabilities counts as disconnected.
     */
    internal fun checkNetworkState(capabilities: NetworkCapabilities? = null) {
        AppLog.devDefault("checkNetworkState. current state: $connected")

        val networkState = if (capabilities != null) {
            capabilities.hasInternetAndValidated()
        } else {
            val activeNetwork = cm.activeNetwork
            val networkCapabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
            networkCapabilities?.hasInternetAndValidated() ?: false
        }

        updateConnected(networkState)
    }

    internal fun registerNetworkCallback(context: Context) {
        AppLog.devDefault("registerNetworkCallback")
        registerNetwork(context)

        // registered is set only by a successful registerNetwork, so this branch runs after a
        // failure on either API path.
        if (!registered) {
            AppLog.devDefault("registerNetworkCallback. register failed")
            // Cancels any earlier task so that only one retry is pending at a time.
            reconnectTask?.cancel(true)

            val backoff = currentBackoffMs
            ReconnectTask("a", backoff, backoff, false, ReconnectTask.Callback { retry(this, context) })
                .also { reconnectTask = it }
                .start()
        }
    }

    /**
     * Also stops retries and clears registered, so a later registerNetworkCallback starts again
     * from a clean state.
     */
    internal fun unregisterNetwork(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cm.unregisterNetworkCallback(networkCallback)
            } else {
                context.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            // An exception happens if there are no registered receivers.
            AppLog.debugDefault("unregisterNetworkCallback fails: ${e.message}")
        }
        registered = false
        reconnectTask?.cancel(true)
        reconnectTask = null
    }

    /**
     * Each path unregisters first so that repeated calls do not register the same callback or
     * receiver twice, then clears any pending retry once registration succeeds.
     */
    private fun registerNetwork(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                cm.unregisterNetworkCallback(networkCallback)
            } catch (t: Throwable) {
                // An exception happens if there are no registered receivers.
                AppLog.devDefault("unregister fails: ${t.message}")
            }

            try {
                AppLog.devDefault("registerDefaultNetworkCallback")
                cm.registerDefaultNetworkCallback(networkCallback)
                // Set only after the call returns without throwing, which is what keeps the retry
                // loop going when it fails.
                registered = true

                reconnectTask?.cancel(true)
                reconnectTask = null
            } catch (e: SecurityException) {
                // Can happen if the application does not have the ACCESS_NETWORK_STATE permission.
                AppLog.errorDefault("NetworkCallback register fails: ${e.message}. Auto-reconnection may not work.")
            } catch (t: Throwable) {
                AppLog.errorDefault("NetworkCallback register fails: ${t.message}. Auto-reconnection may not work.")
            }
        } else {
            try {
                context.unregisterReceiver(receiver)
            } catch (t: Throwable) {
                // An exception happens if there are no registered receivers.
                AppLog.devDefault("unregister fails: ${t.message}")
            }

            try {
                // Older versions learn of changes through this broadcast, and the receiver then
                // re-queries the active network.
                context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                registered = true

                reconnectTask?.cancel(true)
                reconnectTask = null
            } catch (t: Throwable) {
                AppLog.errorDefault("NetworkReceiver register fails: ${t.message}. Auto-reconnection may not work.")
            }
        }
    }

    /**
     * Broadcasts only on a change to true or false: null to true notifies connected, true to true
     * does nothing, and true to null stores null silently, so a later true notifies connected
     * again.
     */
    internal fun updateConnected(c: Boolean?) {
        if (connected != c) {
            connected = c

            c?.let {
                if (it) notifyConnected() else notifyDisconnected()
            }
        }
    }

    private fun notifyConnected() {
        AppLog.devDefault("broadcastNetworkConnected")
        broadcaster.broadcast { onNetworkConnected() }
    }

    private fun notifyDisconnected() {
        AppLog.devDefault("broadcastNetworkDisconnected")
        broadcaster.broadcast { onNetworkDisconnected() }
    }

    private class ConnectivityReceiver(private val networkMonitor: NetworkMonitor) : BroadcastReceiver() {
        /**
         * The intent is not read; the current state is always queried again from
         * ConnectivityManager.
         */
        override fun onReceive(context: Context, intent: Intent) = networkMonitor.checkNetworkState()
    }

    class NetworkCapabilityCallback(private val networkMonitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            AppLog.devDefault(
                    "onCapabilitiesChanged: ${networkMonitor.connected}, " +
                            "hasInternet: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}, " +
                            "network validated: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)}")

            networkMonitor.checkNetworkState(networkCapabilities)
        }

        override fun onLost(network: Network) {
            AppLog.devDefault("Network lost : $network")
            // A lost network is marked disconnected directly, without checking capabilities.
            networkMonitor.updateConnected(false)
        }
    }

    companion object {
        /**
         * Runs from the ReconnectTask callback with the monitor and context captured when the task
         * was created.
         */
        private fun retry(client: NetworkMonitor, context: Context) {
            // If a registration succeeded in the meantime, the task is dropped and the backoff is
            // left as it is.
            if (client.registered) {
                client.reconnectTask?.cancel(true)
                client.reconnectTask = null
                return
            }

            // Grows the wait before trying again: after the first failure the next task uses 20 s.
            client.currentBackoffMs += client.backoffStepMs

            client.registerNetworkCallback(context)
        }
    }
}
