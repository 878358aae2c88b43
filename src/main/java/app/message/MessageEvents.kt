/*
 * Holds three per-message flags for push notification, unread-count update and last-message
 * update, and reads and writes them under the same snake_case JSON keys.
 */
package app.message

import com.google.gson.JsonObject
import app.util4.getBooleanOrDefault

data class MessageEvents(
    private val sendPushNotification: Boolean,
    private val updateUnreadCount: Boolean,
    private val updateLastMessage: Boolean
) {
    /**
     * Each absent key defaults to true, so an empty object enables all three.
     */
    constructor(json: JsonObject) : this(
        sendPushNotification = json.getBooleanOrDefault("send_push_notification", true),
        updateUnreadCount = json.getBooleanOrDefault("update_unread_count", true),
        updateLastMessage = json.getBooleanOrDefault("update_last_message", true)
    )

    fun getUpdateLastMessage(): Boolean {
        return updateLastMessage
    }

    fun getUpdateUnreadCount(): Boolean {
        return updateUnreadCount
    }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("send_push_notification", sendPushNotification)
        addProperty("update_unread_count", updateUnreadCount)
        addProperty("update_last_message", updateLastMessage)
    }
}
