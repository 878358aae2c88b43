/*
 * Describes one websocket connection attempt as a WS_CONNECT stat. Its fields are written under a
 * "data" object added to whatever JSON the WebSocketStat base class produces. The Gson annotations
 * give snake_case keys, and some fields also accept a camelCase alternate when read.
 */
package com.sendbird.android.auth.stat

import com.google.gson.JsonObject
import app.util4.putAny

/**
 * The latency, logi latency and error fields are nullable, so a stat can be built for an attempt
 * that never logged in or did not fail.
 */
internal data class WebSocketConnectionStat(
    @com.google.gson.annotations.SerializedName("connection_id") private val connectionId: String,
    @com.google.gson.annotations.SerializedName("host_url", alternate = ["hostUrl"]) private val hostUrl: String,
    @com.google.gson.annotations.SerializedName("success", alternate = ["isSucceeded"]) private val success: Boolean,
    @com.google.gson.annotations.SerializedName("latency") private val webSocketOpenedLatency: Long,
    @com.google.gson.annotations.SerializedName("accum_trial") private val accumulatedTrial: Int,
    @com.google.gson.annotations.SerializedName("logi_latency") private val logiReceivedLatency: Long?,
    @com.google.gson.annotations.SerializedName("error_code", alternate = ["errorCode"]) private val errorCode: Int?,
    @com.google.gson.annotations.SerializedName("error_description", alternate = ["errorDescription"]) private val errorDescription: String?
) : WebSocketStat(StatType.WS_CONNECT) {
    /**
     * Takes the base object from super.toJson() and adds one nested "data" object, so these fields
     * never collide with the base keys.
     */
    override fun toJson(): JsonObject {
        return super.toJson().apply {
            add("data", JsonObject().apply {
                // The non-null fields use addProperty directly, under the same keys as their
                // SerializedName annotations.
                addProperty("connection_id", connectionId)
                addProperty("host_url", hostUrl)
                addProperty("success", success)
                addProperty("latency", webSocketOpenedLatency)
                addProperty("accum_trial", accumulatedTrial)
                // The three nullable values go through putAny instead of addProperty.
                putAny("logi_latency", logiReceivedLatency)
                putAny("error_code", errorCode)
                putAny("error_description", errorDescription)
            })
        }
    }
}
