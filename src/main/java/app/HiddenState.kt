package app

/**
 * Told when the device gains or loses its network connection.
 */
interface HiddenState {

    fun onNetworkConnected()

    fun onNetworkDisconnected()
}
