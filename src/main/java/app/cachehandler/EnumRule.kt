/*
 * Builds an enum filter condition from a JSON rule object that must have key, an enum list and
 * allow_other; each entry's value string is collected.
 */
package app.cachehandler

import app.util4.asJsonObjectOrNull
import app.util4.getBooleanOrNull
import app.util4.getListOrNull
import app.util4.getStringOrNull
import com.google.gson.JsonObject

internal class EnumRule(
    private val key: String,
    private val values: List<String>?,
    private val allowOther: Boolean?
) : FilterCondition {
    internal companion object {
        fun parse(obj: JsonObject): EnumRule? {
            val key = obj.getStringOrNull("key") ?: return null
            val enumArray = obj.getListOrNull("enum") ?: return null
            val values = mutableListOf<String>()

            // Entries that are not objects or have no value string are skipped, so the list can be
            // shorter than the array, or empty.
            for (i in enumArray) {
                val value = i.asJsonObjectOrNull()?.getStringOrNull("value")
                value?.let{values.add(value)}
            }

            // Read after the loop, so a missing allow_other throws away the collected values and
            // returns null.
            val allowOther = obj.getBooleanOrNull("allow_other") ?: return null
            return EnumRule(
                key = key,
                values = values,
                allowOther = allowOther
            )
        }
    }

}
