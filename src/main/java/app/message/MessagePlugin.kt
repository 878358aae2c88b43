package app.message

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * One entry of a user message's "plugins" array, kept as the server sent it so that it is written
 * back unchanged when the message is serialized.
 */
class MessagePlugin private constructor(private val json: JsonObject) {

    fun toJson(): JsonObject = json.deepCopy()

    override fun toString(): String = "MessagePlugin($json)"

    companion object {
        /**
         * An entry that is not a JSON object is kept as an empty object.
         */
        fun fromJson(element: JsonElement): MessagePlugin =
            MessagePlugin(if (element.isJsonObject) element.asJsonObject.deepCopy() else JsonObject())
    }
}
