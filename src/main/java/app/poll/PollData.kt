/*
 * Holds a poll's optional text payload and converts it to and from a JSON object with a single
 * text key. fromJson returns null instead of failing when the element is null, is not an object,
 * or has no text string.
 */
package app.poll

import app.json.JsonAdapter
import app.util4.getStringOrNull
import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal class PollData(private val text: String) {


    fun toJson() = JsonObject().apply {
        addProperty("text", text)
    }

    /**
     * Equality and the hash both depend on text alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PollData) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "PollData(text=$text)"
    }

    companion object {
        private val SERIALIZER = object : JsonAdapter<PollData>() {
            override fun toJson(instance: PollData): JsonObject = instance.toJson()

            // The cast routes this adapter through the JsonElement overload so it shares the same
            // null checks.
            override fun fromJson(jsonObject: JsonObject): PollData? = PollData.fromJson(jsonObject as JsonElement)
        }

        fun fromJson(jsonElement: JsonElement?): PollData? =
            if (jsonElement == null || !jsonElement.isJsonObject) {
                null
            } else {
                val jsonObject = jsonElement.asJsonObject
                val text = jsonObject.getStringOrNull("text") ?: return null;
                PollData(text)
            }
    }
}
