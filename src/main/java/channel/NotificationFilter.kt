/*
 * Reads a notification filter's id, name and default flag from JSON, falling back to 0, an empty
 * name and false, and writes the same three fields back out.
 */
package channel

import app.util4.getBooleanOrDefault
import app.util4.getLongOrDefault
import app.util4.getStringOrDefault
import com.google.gson.JsonObject

internal class NotificationFilter(obj: JsonObject) {
    val filterId: Long = obj.getLongOrDefault("id", 0L)
    private val filterName: String = obj.getStringOrDefault("name", "")
    private val isDefault: Boolean = obj.getBooleanOrDefault("is_default", false)

    /**
     * A default filter maps to "*", and any other filter uses its id as text, so id 42 gives "42".
     * The value is computed once, on first access.
     */
    private val customTypeLazy: String by lazy {
        if (this.isDefault) "*" else this.filterId.toString()
    }

    fun getCustomType(): String = this.customTypeLazy

    fun isDefault(): Boolean = this.isDefault

    fun toJson(): JsonObject {
        return JsonObject().apply {
            addProperty("id", filterId)
            addProperty("name", filterName)
            addProperty("is_default", isDefault)
        }
    }

    override fun toString(): String {
        return "NotificationFilter(id='$filterId', name='$filterName', isDefault=${isDefault()}, customType=${this.getCustomType()})"
    }
}
