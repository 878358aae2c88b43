/*
 * Carries a session key with the channel types it serves, and converts it to and from a JSON
 * object whose services field is a comma-joined string of type values.
 */
package sessionmanager

import app.util4.getStringOrNull
import channel2.ChannelType
import com.google.gson.JsonObject

internal class SessionKeyInfo(val sessionKey: String, val services: List<ChannelType>) {

    companion object {
        fun fromJson(json: JsonObject): SessionKeyInfo? {
            with(json) {
                val sessionKey = getStringOrNull("session_key")
                // Entries that findByValue maps to null are dropped, so only recognised values
                // remain.
                val services = getStringOrNull("services")?.split(",")?.mapNotNull { ChannelType.findByValue(it) }

                // Both fields must be present; either one missing makes the whole result null.
                return if (sessionKey == null || services == null) {
                    null
                } else {
                    SessionKeyInfo(sessionKey, services)
                }
            }
        }
    }

    fun toJson(): JsonObject {
        val json = JsonObject()
        with(json) {
            addProperty("session_key", sessionKey)
            addProperty("services", services.joinToString(",") { it.value })
        }
        return json
    }
}
