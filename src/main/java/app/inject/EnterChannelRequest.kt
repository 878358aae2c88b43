/*
 * Outgoing ENTR command whose body holds only the URL of the channel to enter.
 */
package app.inject

import chat.command.SendCommand
import command.CommandType
import com.google.gson.JsonObject

class EnterChannelRequest(private val channelUrl: String) : SendCommand(CommandType.ENTR) {
    override fun buildBody(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("channel_url", this.channelUrl)
        return obj
    }
}
