/*
 * Builds a numeric range filter condition from a JSON rule object; only key is required.
 */
package app.cachehandler

import app.util4.getLongOrNull
import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class LongRangeRule(
    private val key: String,
    private val minValue: Long?,
    private val maxValue: Long?
) : FilterCondition {

    internal companion object {
        fun parse(obj: JsonObject): LongRangeRule? {
            val key = obj.getStringOrNull("key") ?: return null
            // Either bound can be missing and stays null, so {"key":"age","min":18} gives a range
            // with no upper limit.
            val minValue = obj.getLongOrNull("min")
            val maxValue = obj.getLongOrNull("max")
            return LongRangeRule(
                key = key,
                minValue = minValue,
                maxValue = maxValue
            )
        }
    }

}
