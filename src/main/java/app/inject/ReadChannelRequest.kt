/*
 * Outgoing READ command whose body carries only the URL of the channel being marked read.
 */
package app.inject

import chat.command.SendCommand
import command.CommandType
import com.google.gson.JsonObject

class ReadChannelRequest(private val channelUrl: String) : SendCommand(CommandType.READ) {
    override fun buildBody(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("channel_url", this.channelUrl)
        return obj
    }
}
