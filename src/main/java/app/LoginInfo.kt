/*
 * Parses a login response JSON into typed fields when the object is built: keys, notification
 * settings, app info, the time the device token was last deleted, enabled services and per-name
 * log publishing configs. Equality and hashing use only the context and the raw JSON, because
 * every other field is derived from the JSON.
 */
package app

import user.JsonRequest
import app.util4.asJsonObjectOrDefault
import app.util4.getItemsOrDefault
import app.util4.getJsonObjectOrNull
import app.util4.getLongOrDefault
import app.util4.getStringOrNull
import channel2.ChannelType
import com.google.gson.JsonObject
import com.sendbird.android.auth.stat.StatConfig
import connection.Clock

internal class LoginInfo(private val context: SessionConfig, val json: JsonObject) {
    val sdkConfig: JsonRequest = JsonRequest(context, json)
    val key = getStringOrNull(json, "key")
    val ekey = getStringOrNull(json, "ekey")
    val newKey = getStringOrNull(json, "new_key")
    val notificationSettings = Clock(json)
    val appInfo = AuthAppInfo(json)
    /**
     * Becomes 0 when the key is absent.
     */
    val deviceTokenLastDeletedAt = getLongOrDefault(json, "device_token_last_deleted_at", 0L)
    /**
     * Values for which ChannelType.findByValue returns null are dropped, so unknown service names
     * never reach the list.
     */
    val services = getItemsOrDefault<String>(json, "services", emptyList()).mapNotNull {
        ChannelType.findByValue(it)
    }

    /**
     * Each entry of the object becomes a StatConfig keyed by its name; if log_publish_config is
     * missing, the map is empty.
     */
    val logPublishConfig: Map<String, StatConfig> =
        getJsonObjectOrNull(json, "log_publish_config")?.entrySet()?.associate {
            it.key to StatConfig(it.value.asJsonObjectOrDefault(JsonObject()))
        } ?: emptyMap()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginInfo) return false

        if (context != other.context) return false
        if (json != other.json) return false

        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + json.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginInfo(context=$context, json=$json)"
    }
}
