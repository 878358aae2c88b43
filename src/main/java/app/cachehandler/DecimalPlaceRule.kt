/*
 * Builds a decimal-place filter condition from a JSON rule object; parse returns null unless both
 * key and max_decimal_place are present.
 */
package app.cachehandler

import app.util4.getIntOrNull
import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class DecimalPlaceRule(
    private val key: String,
    private val maxDecimalPlace: Int?
) : FilterCondition {
    internal companion object {
        fun parse(obj: JsonObject): DecimalPlaceRule? {
            val key = obj.getStringOrNull("key") ?: return null
            // A null limit rejects the whole rule instead of building one with no limit.
            val maxDecimalPlace = obj.getIntOrNull("max_decimal_place") ?: return null
            return DecimalPlaceRule(
                key = key,
                maxDecimalPlace = maxDecimalPlace
            )
        }
    }

}
