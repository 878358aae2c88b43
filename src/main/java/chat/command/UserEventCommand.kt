package chat.command

import app.AppContext
import command.CommandType

class UserEventCommand(context: AppContext, payload: String) :
        ReceiveCommand(CommandType.USEV, payload) {

    /**
     * Built once from the same json object this command parsed.
     */
    val event: UserEvent = UserEvent(context, json)
}
