/*
 * Receive command for message reactions. It builds its ReactionEvent from the payload at
 * construction.
 */
package app.inject

import app.message.ReactionEvent
import app.sendbird.ChatContext
import chat.command.ReceiveCommand
import command.CommandType

class ReactionCommand(context: ChatContext, payload: String) :
    ReceiveCommand(sendCommandType = CommandType.MRCT, payload = payload) {
    val reactionEvent = ReactionEvent(params = ProviderHolder(context), json = json)
}
