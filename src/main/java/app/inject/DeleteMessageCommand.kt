/*
 * Receive command for a message deletion that carries the deleted message's ID.
 */
package app.inject

import app.util4.getLongOrNull
import chat.command.ReceiveCommand
import command.CommandType

class DeleteMessageCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.DELM, payload = payload) {

    /**
     * This is null when the payload has no msg_id, so readers must check it before use.
     */
    val messageId: Long? = json.getLongOrNull("msg_id")
    override fun toString(): String {
        return "ReceivedDeleteMessageCommand(messageId=$messageId) ${super.toString()}"
    }
}
