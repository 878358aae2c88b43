package app.message

import app.inject.ProviderHolder
import com.google.gson.JsonObject

/**
 * One user adding or removing one reaction on a message (MRCT).
 */
class ReactionEvent(private val params: ProviderHolder, json: JsonObject) {
    val channelUrl: String = json.optString("channel_url") ?: ""
    val channelType: String = json.optString("channel_type") ?: ""
    val messageId: Long = json.optLong("msg_id") ?: json.optLong("message_id") ?: 0L
    val key: String = json.optString("reaction") ?: json.optString("key") ?: ""
    val userId: String = json.optString("user_id") ?: ""
    val operation: String = json.optString("operation") ?: ""
    val updatedAt: Long = json.optLong("updated_at") ?: 0L

    /**
     * True for an added reaction, false for a removed one.
     */
    val isAdded: Boolean
        get() = operation.equals("ADD", ignoreCase = true)

    override fun toString(): String =
        "ReactionEvent(messageId=$messageId, key='$key', userId='$userId', operation='$operation', updatedAt=$updatedAt)"
}
