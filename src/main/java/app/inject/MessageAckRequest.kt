/*
 * Outgoing MACK command that acknowledges a single message, identified by the channel URL and
 * message ID in its body.
 */
package app.inject

import chat.command.SendCommand
import command.CommandType
import com.google.gson.JsonObject

class MessageAckRequest(private val channelUrl: String, private val messageId: Long) :
    SendCommand(sendCommandType = CommandType.MACK) {

    override fun buildBody(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("channel_url", this.channelUrl)
        obj.addProperty("msg_id", this.messageId)
        return obj
    }
}
