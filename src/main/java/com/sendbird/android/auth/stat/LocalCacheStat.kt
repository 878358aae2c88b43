package com.sendbird.android.auth.stat

import com.google.gson.JsonObject

/**
 * Which local cache job an event stat is about.
 */
enum class LocalCacheEventKey(val value: String) {
    CHANNEL_BACK_SYNC("channel_back_sync"),
    CHANNEL_CHANGE_LOG_SYNC("channel_change_log_sync")
}

/**
 * How a local cache job was served.
 */
enum class LocalCacheEventResult(val value: String) {
    CACHE_HIT("cache_hit"),
    CACHE_MISS("cache_miss"),
    CACHE_FETCH("cache_fetch")
}

/**
 * One event of the local cache: a back sync of a channel list order, or a change log sync with
 * the number of changed and deleted channels. Dropped unless local caching is on.
 */
class LocalCacheStat(
    private val eventId: String,
    private val measuredAt: Long,
    private val key: LocalCacheEventKey,
    private val result: LocalCacheEventResult,
    private val count: Number,
    private val detail: String,
    private val useLocalCache: Boolean,
    private val userId: String
) : DefaultStat(StatType.FEATURE_LOCAL_CACHE_EVENT) {

    override fun toJson(): JsonObject = super.toJson().apply {
        add("data", JsonObject().apply {
            addProperty("event_id", eventId)
            addProperty("measured_at", if (measuredAt > 0L) measuredAt else timestamp)
            addProperty("key", key.value)
            addProperty("result", result.value)
            addProperty("count", count)
            addProperty("detail", detail)
            addProperty("use_local_cache", useLocalCache)
            addProperty("user_id", userId)
        })
    }
}
