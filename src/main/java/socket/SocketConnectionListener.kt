package socket

/**
 * Told when the live tracking connection comes up or goes down.
 */
fun interface SocketConnectionListener {
    fun onConnectionChanged(connected: Boolean)
}
