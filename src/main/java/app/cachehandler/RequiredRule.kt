/*
 * Builds a required-field filter condition from a JSON rule object; it holds only the key, and
 * parse returns null when the key is missing.
 */
package app.cachehandler

import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class RequiredRule(
    private val key: String
) : FilterCondition {

    internal companion object {
        fun parse(obj: JsonObject): RequiredRule? {
            val key = obj.getStringOrNull("key") ?: return null
            return RequiredRule(
                key = key
            )
        }
    }

}
