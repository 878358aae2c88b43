package event

import channel2.ChannelType
import chat.command.LoginCommand

/**
 * Reported when ConnectingState moves to ConnectedState; it carries the login reply, and with it
 * the session key and the services the key is valid for.
 */
class ReconnectEvent(val command: LoginCommand.LoginSuccessCommand) : StateEvent, AuthenticatedCommand {
    override val sessionKey: String?
        get() = command.handler.key
    override val services: List<ChannelType>
        get() = command.handler.services

    override fun toString(): String = "ReconnectEvent(command=$command)"
}
