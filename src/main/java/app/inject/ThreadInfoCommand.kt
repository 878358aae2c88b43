/*
 * Receive command for thread info updates. It builds a ThreadInfoUpdateEvent from the payload when
 * constructed.
 */
package app.inject

import app.sendbird.ChatContext
import chat.command.ReceiveCommand
import command.CommandType
import app.message.ThreadInfoUpdateEvent

class ThreadInfoCommand(context: ChatContext, payload: String) :
    ReceiveCommand(sendCommandType = CommandType.MTHD, payload = payload) {

    val threadInfoUpdateEvent = ThreadInfoUpdateEvent(context, json)

    /**
     * Puts the event's string form in front of the base class's description.
     */
    override fun toString(): String {
        return "ReceivedThreadInfoCommand(threadInfoUpdateEvent=$threadInfoUpdateEvent) ${super.toString()}"
    }
}
