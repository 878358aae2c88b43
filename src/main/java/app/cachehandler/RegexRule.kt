/*
 * Builds a regex filter condition from a JSON rule object, returning null unless key and regex are
 * both present; the pattern is kept as text.
 */
package app.cachehandler

import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class RegexRule(
    private val key: String,
    private val regex: String
) : FilterCondition {
    internal companion object {
        fun parse(obj: JsonObject): RegexRule? {
            val key = obj.getStringOrNull("key") ?: return null
            val regex = obj.getStringOrNull("regex") ?: return null
            return RegexRule(
                key = key,
                regex = regex
            )
        }
    }

}
