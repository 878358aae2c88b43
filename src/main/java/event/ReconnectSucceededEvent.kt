package event

import channel2.ChannelType
import chat.command.LoginCommand

/**
 * Reported when ReconnectingState moves to ConnectedState; it carries the login reply, and with it
 * the session key and the services the key is valid for.
 */
class ReconnectSucceededEvent(val command: LoginCommand.LoginSuccessCommand) : StateEvent, AuthenticatedCommand {
    override val sessionKey: String?
        get() = command.handler.key
    override val services: List<ChannelType>
        get() = command.handler.services

    override fun toString(): String = "ReconnectSucceededEvent(command=$command)"
}

/** The name some listeners use for [ReconnectSucceededEvent]. */
typealias ReconnectEvent2 = ReconnectSucceededEvent
