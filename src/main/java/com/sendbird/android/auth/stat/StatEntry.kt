package com.sendbird.android.auth.stat

import com.google.gson.JsonObject

/**
 * One stat to be uploaded. Its [statType] picks the collector that stores it; [payload] is the
 * JSON the upload carries, the type and time of the stat plus whatever a subclass adds.
 */
abstract class StatEntry(val statType: StatType, val timestamp: Long = System.currentTimeMillis()) {

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("stat_type", statType.value)
        addProperty("ts", timestamp)
    }

    val payload: JsonObject
        get() = toJson()

    override fun toString(): String = "${javaClass.simpleName}(${toJson()})"
}

/**
 * A stat sent in batches on the default schedule.
 */
abstract class DefaultStat(statType: StatType) : StatEntry(statType)

/**
 * A stat kept for the once-a-day upload.
 */
abstract class DailyStat(statType: StatType) : StatEntry(statType)

/**
 * A stat about push notifications, uploaded to the notification stat endpoint.
 */
abstract class NotificationStat(statType: StatType) : StatEntry(statType)

/**
 * A stat about the socket connection: how a connect went, or why it closed.
 */
abstract class WebSocketStat(statType: StatType) : DefaultStat(statType)
