/*
 * Message command for broadcast messages, tagged BRDM, and never silent.
 */
package app.inject

import command.CommandType

class BroadcastMessageCommand(payload: String) :
    BaseMessageCommand(sendCommandType = CommandType.BRDM, payload = payload)
