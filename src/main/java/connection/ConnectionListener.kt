package connection

/**
 * Told once the device's network has settled after a connectivity change (a second with no
 * further change), so the caller can re-check its connection.
 */
fun interface ConnectionListener {
    fun onConnectionStable()
}
