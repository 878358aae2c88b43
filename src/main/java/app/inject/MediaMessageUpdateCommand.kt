/*
 * Update command for edited media messages, tagged MEDI.
 */
package app.inject

import command.CommandType

class MediaMessageUpdateCommand(payload: String) :
    UpdateMessageCommand(sendCommandType = CommandType.MEDI, payload = payload)
