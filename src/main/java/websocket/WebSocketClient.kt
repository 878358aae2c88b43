package websocket

import app.util4.ConnectRequest
import chat.command.SendCommand
import com.sendbird.android.exception.SendbirdException

/**
 * One socket connection at a time to the chat server. Commands go out through [send]; what comes
 * back reaches the registered [WebSocketEventListener]s.
 */
interface WebSocketClient {

    /**
     * Opens a socket to [wsHostUrl], closing any current one first. Returns the new socket's id,
     * or the current one's when a connection is already being made or is up.
     */
    @Throws(SendbirdException::class)
    fun connect(tokenOrKey: ConnectRequest, wsHostUrl: String): String?

    fun disconnect()

    /** Closes the current socket without marking it as disconnected, so the close is reported. */
    fun close()

    @Throws(SendbirdException::class)
    fun send(command: SendCommand)

    /**
     * Drops the commands waiting to be sent.
     */
    fun clearQueue()

    /** Starts pinging the current socket; a missing pong fails it. */
    fun startPinger()

    /**
     * A sticky listener stays registered when the others are cleared.
     */
    fun addListener(key: String, listener: WebSocketEventListener, sticky: Boolean)

    fun removeListener(listener: WebSocketEventListener)

    /**
     * Keeps [listener] under its identity key; returns the listener kept there before, if any.
     */
    fun takeListener(listener: WebSocketEventListener): WebSocketEventListener?

    fun addListener(listener: WebSocketEventListener) {
        addListener(listener.javaClass.name + "@" + System.identityHashCode(listener), listener, false)
    }

    /**
     * Registers the listener that routes commands; it stays for the client's lifetime.
     */
    fun setListener(listener: WebSocketEventListener) {
        addListener(KEY_COMMAND_ROUTER, listener, true)
    }

    /**
     * The socket's state as the client tracks it.
     */
    enum class TemplateSelectListener {
        IDLE,
        CONNECTING,
        CONNECTED,
        CLOSED
    }

    companion object {
        const val KEY_COMMAND_ROUTER = "command_router"
    }
}
