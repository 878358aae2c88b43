/*
 * Update command for edited admin messages, tagged AEDI.
 */
package app.inject

import command.CommandType

class AdminMessageUpdateCommand(payload: String) :
    UpdateMessageCommand(sendCommandType = CommandType.AEDI, payload = payload)
