package event

import channel2.ChannelType
import command.Command

/**
 * A command that arrives once the connection is authenticated; it may carry a new session key and
 * the services the key is valid for.
 */
interface AuthenticatedCommand : Command {
    val sessionKey: String?
    val services: List<ChannelType>
}
