/*
 * Builds a UserEvent from the parsed JSON of a USEV payload.
 */
package chat.command

import app.SessionConfig
import command.CommandType

class UserEventCommand internal constructor(context: SessionConfig, payload: String) :
        ReceiveCommand(CommandType.USEV, payload) {

    val event: UserEvent = UserEvent(context, json)
}
