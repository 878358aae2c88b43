package app.network3

/**
 * Told by NetworkStatusMonitor once connectivity has settled, one second after the latest change
 * (whether the network came back or was lost); the listener checks the state itself.
 */
fun interface ConnectionListener {
    fun onConnectionStable()
}
