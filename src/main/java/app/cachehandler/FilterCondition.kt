/*
 * Turns a JSON rule object into a FilterCondition by reading its "key" string with FieldType.parse
 * and handing the whole object to that type's rule parser; an UNKNOWN type falls back to
 * RequiredRule.
 */
package app.cachehandler

import app.util4.getStringOrNull
import com.google.gson.JsonObject

sealed interface FilterCondition {
    companion object {
        fun parse(obj: JsonObject): FilterCondition? = when(FieldType.parse(obj.getStringOrNull("key"))) {
                FieldType.NUMBER -> LongRangeRule.parse(obj)
                FieldType.ENUM -> EnumRule.parse(obj)
                FieldType.TEXT -> LengthRule.parse(obj)
                FieldType.REGEX -> RegexRule.parse(obj)
                FieldType.DECIMAL_PLACE -> DecimalPlaceRule.parse(obj)
                FieldType.UNKNOWN -> RequiredRule.parse(obj)
            }
    }
}
