package app.ai

import com.google.gson.JsonObject

/**
 * Writes a conversation back to the form it was read from.
 */
object AiConversationJson {
    @JvmStatic
    fun toJson(conversation: AiConversation): JsonObject = conversation.json.deepCopy()
}
