package app.connection

import api.dispatch.ResponseCallback
import app.ConnectionStatus
import chat.command.SendCommand
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import command.ApiRequest
import command.CommandParser
import connection.LogoutReason
import java.util.concurrent.Future
import com.sendbird.android.user.User
import app.util4.Response2

/**
 * The current user's connection: the socket session, the commands sent over it and the HTTP API
 * requests made on its behalf.
 */
interface ChatClient {

    /**
     * True while a connection state machine exists, whatever state it is in.
     */
    val isConnectionActive: Boolean

    /**
     * The user of the running connection; null when there is none.
     */
    val currentUserId: String?

    fun connect(
        userId: String,
        sessionToken: String?,
        apiHost: String?,
        webSocketHost: String?,
        dbData: User?,
        connectId: String,
        handleLogout: () -> Unit,
        handler: ((user: User?, e: SendbirdException?) -> Unit)?
    )

    fun disconnect(reason: LogoutReason, handler: (() -> Unit)?)

    fun getConnectionStatus(): ConnectionStatus

    fun isConnected(): Boolean = getConnectionStatus() == ConnectionStatus.OPEN

    fun scheduleReconnectCheck()

    fun cancelDelayedCheck()

    fun finishState()

    fun refreshState()

    /**
     * Adds a parser for socket payloads; one with the same identifier is replaced.
     */
    fun registerCommandFactory(commandFactory: CommandParser)

    /**
     * Sends a socket command. A lazy command waits for the connection instead of failing.
     */
    fun sendCommand(lazy: Boolean, command: SendCommand, handler: ResponseCallback?)

    fun send(request: ApiRequest, requestId: String?): Future<Response2<JsonObject>>

    fun send(lazy: Boolean, command: SendCommand, handler: ResponseCallback?) {
        sendCommand(lazy, command, handler)
    }

    fun sendApiRequestAsync(request: ApiRequest, requestId: String?, handler: ResponseCallback?)

    fun sendApiRequestSync(request: ApiRequest): Response2<JsonObject>

    /**
     * True while a request sent with this id is still in flight.
     */
    fun hasRequestId(requestId: String): Boolean

    fun contains(requestId: String): Boolean = hasRequestId(requestId)
}
