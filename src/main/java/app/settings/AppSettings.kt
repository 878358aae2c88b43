/*
 * Turns a JSON object into an immutable settings snapshot. The "configs" object becomes a
 * key-to-element map, while "has_more", "next" and "ts" fill the paging and time fields, using the
 * defaults false, empty string and 0.
 */
package app.settings

import app.log.Logger
import app.util4.getBooleanOrDefault
import app.util4.getLongOrDefault
import app.util4.getStringOrDefault
import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class AppSettings(
    val configs: Map<String, JsonElement>,
    val hasMore: Boolean,
    val next: String,
    val timestamp: Long
) {
    constructor(json: JsonObject) : this(
        configs = parseConfigs(json),
        hasMore = json.getBooleanOrDefault("has_more", false),
        next = json.getStringOrDefault("next", ""),
        timestamp = json.getLongOrDefault("ts", 0),
    )

    private companion object {
        // A missing "configs" key makes Gson return null and entrySet then throws, and a
        // non-object value throws on the cast, so both cases end in the catch and give an empty
        // map.
        fun parseConfigs(json: JsonObject): Map<String, JsonElement> {
            return try {
                val configsJson = json.getAsJsonObject("configs")
                configsJson.entrySet().associate { it.key to it.value }
            } catch (e: Exception) {
                Logger.error("Failed to parse configs", e)
                emptyMap()
            }
        }
    }

    /**
     * The timestamp is printed as "ts", matching its JSON key rather than the property name.
     */
    override fun toString(): String {
        return "AppSettings(configs=$configs, hasMore=$hasMore, next=$next, ts=$timestamp)"
    }
}
