/*
 * Receive command for a member read event. It turns the payload into a ReadStatus plus an
 * exclusion flag.
 */
package app.inject

import app.sendbird.ChatContext
import app.util4.getBooleanOrDefault
import channel.ReadStatus
import chat.command.ReceiveCommand
import command.CommandType

class ReadMemberCommand(context: ChatContext, payload: String) :
    ReceiveCommand(sendCommandType = CommandType.READ, payload = payload) {

    val user = ReadStatus.fromJson(context, this.json)
    /**
     * This is false when is_excluded is missing.
     */
    val isExcluded: Boolean = getBooleanOrDefault(json, "is_excluded", false)
}
