package app.message

import com.google.gson.JsonObject

/**
 * The "review_info" object of a user message under review, kept as the server sent it so that it
 * is written back unchanged when the message is serialized.
 */
class MessageReviewInfo(json: JsonObject) {
    private val json: JsonObject = json.deepCopy()

    fun toJson(): JsonObject = json.deepCopy()

    override fun toString(): String = "MessageReviewInfo($json)"
}
