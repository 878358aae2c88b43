/*
 * Update command for edited file messages, tagged FEDI.
 */
package app.inject

import command.CommandType

class FileMessageUpdateCommand(payload: String) :
    UpdateMessageCommand(sendCommandType = CommandType.FEDI, payload = payload)
