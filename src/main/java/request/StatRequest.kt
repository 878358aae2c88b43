package request

import app.util4.toRequestBody
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import command.RawRequest
import okhttp3.RequestBody

/**
 * Uploads a batch of collected SDK stats for this device.
 */
open class StatRequest(private val deviceId: String, private val stats: List<JsonObject>) : RawRequest {
    override fun getUrl(): String = URL

    override fun toRequestBody(): RequestBody = JsonObject().apply {
        addProperty("device_id", deviceId)
        add("log_entries", JsonArray().apply { stats.forEach { add(it) } })
    }.toRequestBody()

    /**
     * Stats are sent whoever is logged in.
     */
    override fun isCurrentUserRequired(): Boolean = false

    private companion object {
        const val URL = "/v3/sdk/statistics"
    }
}
