/*
 * Message command for admin messages, tagged ADMM, and never silent.
 */
package app.inject

import command.CommandType

class AdminMessageCommand(payload: String) :
    BaseMessageCommand(sendCommandType = CommandType.ADMM, payload = payload)
