/*
 * Builds a text-length filter condition from a JSON rule object; key, min_length and max_length
 * must all be present, or parse returns null.
 */
package app.cachehandler

import app.util4.getIntOrNull
import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class LengthRule(
    private val key: String,
    private val minLength: Int?,
    private val maxLength: Int?
) : FilterCondition {

    internal companion object {
        fun parse(obj: JsonObject): LengthRule? {
            val key = obj.getStringOrNull("key") ?: return null
            val minLength = obj.getIntOrNull("min_length") ?: return null
            val maxLength = obj.getIntOrNull("max_length") ?: return null

            // Named arguments are used, so this order does not swap min and max.
            return LengthRule(
                maxLength = maxLength,
                minLength = minLength,
                key = key
            )
        }
    }

}
