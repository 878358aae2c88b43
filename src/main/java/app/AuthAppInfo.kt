/*
 * Holds app settings read from a server JSON object, with the list of attributes in use, the
 * log-ingestion flag and the dedup interval. Reads and updates are synchronized, and
 * getAttributesInUse hands out a copy of the list.
 */
package app

import com.google.gson.JsonObject
import app.util4.getBooleanOrNull
import app.util4.getItemsOrNull
import app.util4.getLongOrNull

internal class AuthAppInfo(json: JsonObject) {
    var json: JsonObject
        private set

    private val attributesInUse = mutableListOf<Any>()

    var isAllowSdkLogIngestion = true
        private set

    var requestDedupIntervalMs: Long? = null
        private set

    init {
        this.json = json

        // The constructor runs the same parsing as later updates.
        update(json)
    }

    @Synchronized
    fun getAttributesInUse(): List<Any> {
        return attributesInUse.toList()
    }

    @Synchronized
    fun update(json: JsonObject) {
        // Each key changes its field only when it is present, so a partial JSON keeps earlier
        // values; only json itself is always replaced.
        getItemsOrNull<String>(json, "application_attributes")?.let {
            attributesInUse.clear()
            attributesInUse.addAll(it)
        }

        getBooleanOrNull(json, "allow_sdk_log_ingestion")?.let {
            isAllowSdkLogIngestion = it
        }

        getLongOrNull(json, "request_dedup_interval_ms")?.let {
            requestDedupIntervalMs = it
        }

        this.json = json
    }

    @Synchronized
    override fun toString(): String {
        return """AuthAppInfo{attributesInUse=${getAttributesInUse()}, allowSdkStatsUpload=$isAllowSdkLogIngestion, requestDedupIntervalInMillis=$requestDedupIntervalMs}""".trimMargin()
    }
}
