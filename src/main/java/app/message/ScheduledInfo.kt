package app.message

import app.json.GsonProvider
import com.google.gson.JsonObject
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.ScheduledFileMessageCreateParams
import com.sendbird.android.params.ScheduledUserMessageCreateParams

/**
 * The schedule of a scheduled message: its scheduled message id, when it is to be sent, and the
 * params it was scheduled with. A user or file message's getters fall back to [params] when the
 * message has no create params of its own. Read from and written back to the message's
 * "scheduled_info" object.
 */
class ScheduledInfo(
    val scheduledMessageId: Long,
    val scheduledAt: Long,
    val params: BaseMessageCreateParams?,
) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("scheduled_message_id", scheduledMessageId)
        addProperty("scheduled_at", scheduledAt)
        params?.let { add("params", GsonProvider.gson.toJsonTree(it)) }
    }

    override fun toString(): String =
        "ScheduledInfo(scheduledMessageId=$scheduledMessageId, scheduledAt=$scheduledAt, params=$params)"

    companion object {
        /**
         * [isFile] picks the params class: a file message's scheduled params or a user message's.
         */
        @JvmStatic
        fun fromJson(obj: JsonObject, isFile: Boolean): ScheduledInfo {
            val params = obj.get("params")?.takeIf { it.isJsonObject }?.let {
                if (isFile) GsonProvider.gson.fromJson(it, ScheduledFileMessageCreateParams::class.java)
                else GsonProvider.gson.fromJson(it, ScheduledUserMessageCreateParams::class.java)
            }
            return ScheduledInfo(
                scheduledMessageId = obj.optLong("scheduled_message_id") ?: 0L,
                scheduledAt = obj.optLong("scheduled_at") ?: 0L,
                params = params,
            )
        }
    }
}
