/*
 * Turns a raw payload into a ReceiveCommand chosen by its four-character prefix, passing the rest
 * of the payload to that command. It returns null for an unknown prefix or when building the
 * command throws.
 */
package command

import app.SessionConfig
import chat.command.ErrorCommand
import chat.command.LoginCommand
import chat.command.ReceiveCommand
import chat.command.SessionExpiredCommand
import chat.command.UserEventCommand
import log.AppLog

internal class CommandFactory(private val context: SessionConfig) : CommandParser {

    override val identifier = "auth_command_factory_id"

    override fun parse(payload: String): ReceiveCommand? {
        // The first four characters name the command, the rest is its body.
        val commandName = payload.take(4)
        // A payload shorter than four characters gives an empty body and a short name that matches
        // none of the four-letter names, so it is discarded.
        val data = payload.drop(4)
        return try {
            when (commandName) {
                CommandType.LOGI.name -> LoginCommand.parseCommand(context, data)
                CommandType.EXPR.name -> SessionExpiredCommand(data)  // Session Expired command
                CommandType.EROR.name -> ErrorCommand(data)
                CommandType.USEV.name -> UserEventCommand(context, data)
                else -> {
                    AppLog.debugDefault("Discard a command: $commandName")
                    AppLog.devFormatDefault("Discard a command: $payload")
                    null
                }
            }
        } catch (ex: Exception) {
            // A failure from any command's construction is logged and turned into null, the same
            // result as an unknown prefix.
            AppLog.debugThrowableDefault(ex)
            return null
        }
    }
}
