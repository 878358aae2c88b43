/*
 * Sealed base for the admin, broadcast and file message commands, where silent defaults to false.
 */
package app.inject

import chat.command.ReceiveCommand
import command.CommandType

sealed class BaseMessageCommand(sendCommandType: CommandType, payload: String, isSilent: Boolean = false) :
    ReceiveCommand(sendCommandType, payload, isSilent)
