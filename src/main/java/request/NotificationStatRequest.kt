package request

import com.google.gson.JsonObject

/**
 * Uploads a batch of notification stats; they go to their own endpoint.
 */
class NotificationStatRequest(deviceId: String, stats: List<JsonObject>) : StatRequest(deviceId, stats) {
    override fun getUrl(): String = URL

    private companion object {
        const val URL = "/v3/sdk/notification_statistics"
    }
}
