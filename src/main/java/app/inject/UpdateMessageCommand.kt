/*
 * Sealed base for message edit events. It reads the previous mention settings from an old_values
 * object, and the admin, file and media update commands extend it.
 */
package app.inject

import app.message.RecipientType
import app.util4.getItemsOrDefault
import app.util4.getJsonObjectOrNull
import app.util4.getStringOrNull
import chat.command.ReceiveCommand
import command.CommandType
import com.google.gson.JsonObject

sealed class UpdateMessageCommand(sendCommandType: CommandType, payload: String) :
    ReceiveCommand(sendCommandType = sendCommandType, payload = payload) {

    /**
     * This is null when the payload has no old_values, which also makes both fields below null.
     */
    val oldValues: JsonObject? = getJsonObjectOrNull(json, "old_values")
    /**
     * This is null when old_values or its mention_type is missing. Otherwise the string is mapped
     * through RecipientType.fromValue.
     */
    val oldMentionType = oldValues?.getStringOrNull("mention_type")?.let { RecipientType.fromValue(it) }
    val oldMentionedUserIds = oldValues?.getItemsOrDefault("mentioned_user_ids", emptyList<String>())

    override fun toString(): String {
        return "ReceivedUpdateMessageCommand(oldValues=$oldValues, oldMentionType=$oldMentionType," +
                " oldMentionedUserIds=$oldMentionedUserIds) ${super.toString()}"
    }
}
