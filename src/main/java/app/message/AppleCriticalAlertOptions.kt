/*
 * Holds a critical alert's sound name and volume. It reads them from JSON with defaults and writes
 * them back under the same keys as its Gson field names, so fromJson(toJson()) gives an equal
 * object.
 */
package app.message

import com.google.gson.annotations.SerializedName
import app.util4.getDoubleOrDefault
import app.util4.getStringOrDefault
import app.utils.HashCodes
import com.google.gson.JsonObject

internal class AppleCriticalAlertOptions @JvmOverloads constructor(@field:SerializedName("name") private val name: String = "default", @field:SerializedName("volume") private val volume: Double = 1.0) {
    companion object {
        fun fromJson(jsonObject: JsonObject): AppleCriticalAlertOptions {
            // Missing keys fall back to the constructor's own defaults, "default" and 1.0.
            return AppleCriticalAlertOptions(jsonObject.getStringOrDefault("name", "default"), jsonObject.getDoubleOrDefault("volume", 1.0))
        }
    }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("name", this@AppleCriticalAlertOptions.name)
        addProperty("volume", this@AppleCriticalAlertOptions.volume)
    }

    /**
     * Volumes are compared with Double.compareTo rather than ==, so two NaN volumes count as equal
     * and 0.0 differs from -0.0.
     */
    override fun equals(other: Any?) = this === other || other is AppleCriticalAlertOptions && other.volume.compareTo(this.volume) == 0 && this.name == other.name

    override fun hashCode() = HashCodes.hashOf(this.name, this.volume)

    override fun toString() = "AppleCriticalAlertOptions{name='${this.name}', volume=${this.volume}}"
}
