package api.dispatch

import chat.command.SendCommand
import com.google.gson.JsonObject
import command.CommandType

/**
 * The keep-alive PING sent over the socket; the server answers with PONG.
 */
internal class PingCommand : SendCommand(CommandType.PING) {
    override fun buildBody(): JsonObject = JsonObject().apply {
        addProperty("id", System.currentTimeMillis())
        addProperty("active", 1)
    }
}
