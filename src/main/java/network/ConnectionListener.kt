package network

/**
 * Told when the device's network connection comes back (true) or goes away (false).
 */
fun interface ConnectionListener {
    fun onConnectionChanged(isConnected: Boolean)
}
