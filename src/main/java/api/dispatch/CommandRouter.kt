/*
 * Connects the socket and HTTP paths of a session. Incoming socket payloads arrive here because
 * the init block registers this router as the socket listener. Each payload is run through every
 * parser in commandFactories, and the resulting commands go to commandListener or to the
 * AckDispatcher. Outgoing HTTP requests pass through a RequestDeduplicator that wraps the given
 * ApiClient, while socket commands go straight to wsClient. Socket close or failure, and reset,
 * clear pending acks and evict pooled HTTP connections.
 */
package api.dispatch

import app.SessionConfig
import app.connection.ConnectionCloseInfo
import chat.command.ErrorCommand
import chat.command.LoginCommand
import chat.command.ReceiveCommand
import chat.command.SendCommand
import command.ApiRequest
import command.CommandHandler
import command.CommandParser
import command.CommandType
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import log.LogCategory
import log.LogLevel2
import websocket.WebSocketClient
import websocket.WebSocketEventListener

/**
 * [CommandRouter] routes commands to an [ApiClient] for http requests, and to a [WebSocketClient] for socket commands.
 *
 * [commandListener] receives [ReceiveCommand]s which are parsed from web socket messages by [commandFactories].
 */
internal class CommandRouter(
    private val context: SessionConfig,
    apiClient: ApiClient,
    private val wsClient: WebSocketClient,
    val commandFactories: MutableMap<String, CommandParser>,
    private val commandListener: CommandHandler,
) : WebSocketEventListener {
    /**
     * The interval is read through a lambda on every request, so a change to connectionHandler
     * applies from the next call; a null handler gives null, which the deduplicator treats as 0
     * and so disables dedup.
     */
    private val deduplicator = RequestDeduplicator(apiClient) { context.connectionHandler?.requestDedupIntervalMs }
    private val commandTracker: CommandTracker = CommandTracker()
    /**
     * Built on first use, which may be an incoming ack, a disconnect, an ack-requiring send or
     * reset.
     */
    private val sessionManager: AckDispatcher by lazy {
        AckDispatcher(context)
    }

    init {
        // Property initializers above run before this block, so deduplicator and commandTracker
        // already exist if a socket event arrives right after registration.
        wsClient.setListener(this)
    }

    private fun logReceivedCommands(commands: List<ReceiveCommand>, payload: String) {
        (commands.firstOrNull { it is LoginCommand.LoginSuccessCommand } as? LoginCommand.LoginSuccessCommand)?.let {
            val loginInfo = "user=${it.getUser()}, connectionConfig=${it.handler}"
            AppLog.logLowestPriority(
                LogCategory.CONNECTION,
                LogLevel2.DEBUG to "Socket receive: LOGI: {$loginInfo)",
                LogLevel2.INTERNAL to "LOGI succeeded(command: ${it.payload})"
            )
        }
            ?: AppLog.logLowestPriority(
                LogCategory.CONNECTION,
                LogLevel2.DEBUG to "Socket command parsed to (command: ${commands.joinToString { it.javaClass.simpleName }})",
                LogLevel2.DEV to "Socket receive: $payload"
            )
    }

    /**
     * Closing is ignored; cleanup happens only once the socket reports closed or failed.
     */
    override fun onClosing(webSocketId: String, closeInfo: ConnectionCloseInfo?) = Unit

    override fun onClosed(
        webSocketId: String,
        isClean: Boolean,
        closeInfo: ConnectionCloseInfo?,
        e: SendbirdException
    ) {
        // Pending acks are told of the disconnect first, then pooled HTTP connections are evicted
        // asynchronously.
        sessionManager.onSocketDisconnected()
        evictConnections()
    }

    override fun onFailed(
        webSocketId: String,
        isClean: Boolean,
        e: SendbirdException,
        errorCode: Int
    ) {
        sessionManager.onSocketDisconnected()
        evictConnections()
    }

    override fun onMessage(webSocketId: String, payload: String) {
        // Every parser sees the same payload, so one message can yield several commands, in the
        // map's value order; a parser returning null contributes nothing.
        val commands = commandFactories.values.mapNotNull { parser ->
            parser.parse(payload)
        }

        if (commands.isEmpty()) {
            return
        }

        // Unread-count commands are delivered before the main loop, regardless of foreground state
        // or ack handling; for example, two commands carrying identical unread-count JSON produce
        // one delivery.
        commands.mapNotNull { it.unreadCountCommand }
            // Dedup unreadCountCommands (only first one is delivered)
            .distinctBy { it.json }
            .forEach {
                commandListener.onCommand(it)
            }

        logReceivedCommands(commands, payload)

        // ErrorCommands never reach commandListener: those with a requestId fail the matching
        // pending request, and those without one are dropped.
        commandTracker.filter(commands).forEach { command ->
            if (command is ErrorCommand) {
                command.requestId?.let { sessionManager.onRequestError(it, command.exception) }
                   return@forEach
            }
            // onAckReceived runs only for ack-required types; if it returns false, a command whose
            // payload request id is still in requestQueue also counts as handled.
            val ackHandled = command.commandType.isAckRequired() && (sessionManager.onAckReceived(command) || context.requestQueue.contains(command.requestIdInPayload))

            AppLog.debugDefault("command: [${command.commandType}]: ackHandled=$ackHandled, ${context.requestQueue.contains(command.requestIdInPayload)}, active: ${context.inForeground}")

            when {
                ackHandled -> {
                    // already consumed as an ACK
                }
                // LOGI bypasses the background check so login can complete while the app is
                // inactive; any other unhandled command is delivered only in the foreground.
                context.inForeground || command.commandType == CommandType.LOGI -> {
                    commandListener.onCommand(command)
                }
                else -> {
                    AppLog.debugDefault("Discard the command[${commands.joinToString { it::class.java.simpleName }}] because app is in background")
                }
            }
        }
    }

    /**
     * 진행 중인 요청, 커넥션, ACK 대기 및 추적 상태를 모두 초기화한다.
     */
    fun reset() {
        // HTTP calls are cancelled and connections evicted before pending acks are cancelled and
        // tracked keys cleared.
        deduplicator.cancelAll2()
        deduplicator.evictConnectionsAsync()

        sessionManager.cancelAll()
        commandTracker.clear()
    }

    /**
     * pool에 있는 connection을 evict 한다.
     */
    fun evictConnections() {
        deduplicator.evictConnectionsAsync()
    }

    /**
     * 중복 요청을 방지하며 http request를 날린다.
     */
    fun sendRequest(request: ApiRequest, sessionKey: String?): JsonObject {
        // The tracking key is recorded before the call starts, so socket commands that arrive
        // while the request is in flight already pass a tracker holding it.
        commandTracker.track(request.trackingKey())
        return deduplicator.sendRequest(request, sessionKey)
    }

    /**
     * 적절한 타입으로 웹소켓 커맨드를 날린다.
     *
     * @param command 전송할 커맨드
     * @param responseCallback 커맨드를 수신한 서버가 주는 ack에 대해서 처리할 callback
     */
    fun sendCommand(command: SendCommand, responseCallback: ResponseCallback?) {
        // A callback is registered only when the type needs an ack, a request id exists and a
        // callback is given; anything else is sent without waiting for a response.
        if (command.commandType.isAckRequired() && command.hasRequestId()
            && responseCallback != null) {
            sessionManager.register(command, responseCallback)
        }

        try {
            wsClient.send(command)
        } catch (e: SendbirdException) {
            // A failed send goes through the same error path as an incoming ErrorCommand, keyed by
            // the command's requestId.
            sessionManager.onRequestError(command.requestId, e)
        }
    }
}
