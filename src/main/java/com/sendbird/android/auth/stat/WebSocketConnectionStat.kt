package com.sendbird.android.auth.stat

import app.util4.JsonObject
import util.putAny

internal data class WebSocketConnectionStat(
    @p4.c("connection_id") private val connectionId: String,
    @p4.c("host_url", alternate = ["hostUrl"]) private val hostUrl: String,
    @p4.c("success", alternate = ["isSucceeded"]) private val success: Boolean,
    @p4.c("latency") private val webSocketOpenedLatency: Long,
    @p4.c("accum_trial") private val accumulatedTrial: Int,
    @p4.c("logi_latency") private val logiReceivedLatency: Long?,
    @p4.c("error_code", alternate = ["errorCode"]) private val errorCode: Int?,
    @p4.c("error_description", alternate = ["errorDescription"]) private val errorDescription: String?
) : WebSocketStat(StatType.WS_CONNECT) {
    /**
     * Nests this stat's fields under "data" on top of the base stat JSON, using the same key names
     * as the field annotations.
     */
    override fun toJson(): JsonObject {
        return super.toJson().apply {
            add("data", JsonObject().apply {
                addProperty("connection_id", connectionId)
                addProperty("host_url", hostUrl)
                addProperty("success", success)
                addProperty("latency", webSocketOpenedLatency)
                addProperty("accum_trial", accumulatedTrial)
                // The three nullable fields go through putAny instead of addProperty; the five
                // non-null fields above use addProperty.
                putAny("logi_latency", logiReceivedLatency)
                putAny("error_code", errorCode)
                putAny("error_description", errorDescription)
            })
        }
    }
}
