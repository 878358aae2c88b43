package app.channel.sync

import app.sendbird.ChatContext
import com.google.gson.JsonObject

/**
 * The channel part of a system event: which channel it is about, what happened to it and when,
 * and the event's own data.
 */
class ChannelSyncInfo(context: ChatContext, json: JsonObject) {
    val eventType: ChannelSyncEventType = ChannelSyncEventType.fromCode(json.intAt("cat") ?: 0)
    val channelUrl: String = json.stringAt("channel_url") ?: ""
    val channelType: String = json.stringAt("channel_type") ?: ""
    val ts: Long = json.longAt("ts") ?: 0L
    val data: JsonObject? = json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject

    override fun toString(): String = "ChannelSyncInfo(eventType=$eventType, channelUrl='$channelUrl', channelType='$channelType', ts=$ts, data=$data)"
}

private fun JsonObject.stringAt(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asString }.getOrNull() }

private fun JsonObject.longAt(key: String): Long? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() }

private fun JsonObject.intAt(key: String): Int? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
