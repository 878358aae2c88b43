/*
 * Stat reported when a websocket closes: toJson takes the base JSON that WebSocketStat builds for
 * WS_DISCONNECT and nests success, code and description under a data key.
 */
package com.sendbird.android.auth.stat

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal data class WebSocketDisconnectedStat(
    @SerializedName("success") private val success: Boolean = true,
    @SerializedName("error_code") private val errorCode: Int,
    @SerializedName("error_description") private val errorDescription: String
) : WebSocketStat(StatType.WS_DISCONNECT) {
    override fun toJson(): JsonObject {
        val data = JsonObject().apply {
            addProperty("success", success)
            addProperty("error_code", errorCode)
            // The description is prefixed, so a reason of session_expired is sent as
            // cause=session_expired.
            addProperty("error_description", "cause=$errorDescription")
        }

        return super.toJson().apply {
            add("data", data)
        }
    }

    companion object
}
