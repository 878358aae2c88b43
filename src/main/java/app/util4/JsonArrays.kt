/*
 * Java-callable static form of toJsonArray; null elements become JsonNull.
 */
package app.util4

import com.google.gson.JsonArray
import com.google.gson.JsonElement

object JsonArrays {
    @JvmStatic
    fun toJsonArray(elements: Collection<JsonElement?>): JsonArray = elements.toJsonArray()
}
