/*
 * Flattens a JSON object's top-level entries into a string map that keeps insertion order.
 */
package app.utils

import com.google.gson.JsonObject

internal fun JsonObject.toStringMap() = entrySet()
        .fold(LinkedHashMap<String, String>()) { r, (k, v) ->
            r.put(k, when {
                v.isJsonPrimitive && v.asJsonPrimitive.isString -> v.asString
                v.isJsonPrimitive -> v.asString
                else -> v.toString()
            })
            r
        }
