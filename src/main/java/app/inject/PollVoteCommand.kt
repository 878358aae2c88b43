/*
 * Receive command for poll votes, tagged VOTE, with no extra fields.
 */
package app.inject

import chat.command.ReceiveCommand
import command.CommandType

class PollVoteCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.VOTE, payload = payload)
