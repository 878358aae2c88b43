/*
 * Receive command for poll edits. poll is null when the payload has no poll object.
 */
package app.inject

import app.util4.getJsonObjectOrNull
import chat.command.ReceiveCommand
import command.CommandType
import com.google.gson.JsonObject

class PollUpdateCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.PEDI, payload = payload) {

    val poll: JsonObject? = getJsonObjectOrNull(json, "poll")
}
