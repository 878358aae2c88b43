package com.sendbird.android.auth.stat

import com.google.gson.JsonObject

/**
 * The options the app connected with, reported once a day: for now whether local caching is on.
 */
class ConnectParamsStat(private val useLocalCache: Boolean) : DailyStat(StatType.FEATURE_LOCAL_CACHE) {

    override fun toJson(): JsonObject = super.toJson().apply {
        add("data", JsonObject().apply {
            addProperty("use_local_cache", useLocalCache)
        })
    }
}
