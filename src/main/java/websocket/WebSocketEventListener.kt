package websocket

import app.connection.ConnectionCloseInfo
import com.sendbird.android.exception.SendbirdException

/**
 * Events of one socket, each tagged with the id of the socket it came from so that late events
 * of a replaced socket can be told apart. Every method has an empty default; the client reports
 * opens through [onConnected], failures through [onError] and closes through the four-argument
 * [onClosed], and those defaults forward to the shorter forms.
 */
interface WebSocketEventListener {

    fun onConnected(webSocketId: String, dnsLookUp: ConnectionCloseInfo?) {
        onOpened(webSocketId, dnsLookUp)
    }

    fun onOpened(webSocketId: String, info: ConnectionCloseInfo?) {}

    fun onMessage(webSocketId: String, payload: String) {}

    /**
     * The socket is closing and will report [onClosed] once it is down.
     */
    fun onClosing(webSocketId: String, closeInfo: ConnectionCloseInfo?) {}

    /**
     * [isClean] is true when the close was not asked for by disconnect().
     */
    fun onClosed(webSocketId: String, isClean: Boolean, e: SendbirdException, code: Int) {
        onClosed(webSocketId, isClean, null, e)
    }

    fun onClosed(webSocketId: String, isClean: Boolean, closeInfo: ConnectionCloseInfo?, e: SendbirdException) {}

    fun onError(webSocketId: String, isClean: Boolean, info: ConnectionCloseInfo?, e: SendbirdException) {
        onFailed(webSocketId, isClean, e, e.code)
    }

    fun onFailed(webSocketId: String, isClean: Boolean, e: SendbirdException, errorCode: Int) {}
}
