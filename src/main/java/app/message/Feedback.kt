/*
 * Holds a feedback entry with an id, a good or bad rating and an optional comment, and converts it
 * to and from a Gson JsonObject, storing the rating as its string value.
 */
package app.message

import com.google.gson.JsonObject
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import app.util4.putAny

data class Feedback(
    private val id: Long,
    private val rating: Rating,
    private val comment: String?,
) {
    fun toJson(): JsonObject {
        val json = JsonObject()
        json.addProperty("id", id)
        json.addProperty("rating", rating.value)
        json.putAny("comment", comment)
        return json
    }

    companion object {
        /**
         * Returns null when id or rating is missing or the rating string matches neither Rating
         * value; a missing comment simply stays null.
         */
        fun fromJson(json: JsonObject): Feedback? {
            val id = json.getLongOrNull("id") ?: return null
            val rating = json.getStringOrNull("rating") ?: return null
            val ratingObj = Rating.fromValue(rating) ?: return null
            val comment = json.getStringOrNull("comment")
            return Feedback(id, ratingObj, comment)
        }
    }
}
