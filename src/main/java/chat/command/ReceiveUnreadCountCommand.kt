/*
 * Holds the JSON of a received command that carried "unread_cnt".
 */
package chat.command

import command.Command
import com.google.gson.JsonObject

class ReceiveUnreadCountCommand(val json: JsonObject) : Command {
    override fun toString(): String {
        return "ReceiveUnreadCountCommand(json=$json)"
    }
}
