/*
 * Receive command for file messages. sendRequest creates it with isSilent set to true.
 */
package app.inject

import command.CommandType

class FileCommand(payload: String, isSilent: Boolean = false) :
    BaseMessageCommand(sendCommandType = CommandType.FILE, payload, isSilent)
