/*
 * Parses a form with an id, name, version and items from JSON; fromJson returns null when id, name
 * or items is missing.
 */
package app.message

import com.google.gson.JsonObject
import app.util4.getBooleanOrNull
import app.util4.getIntOrNull
import app.util4.getListOrNull
import app.util4.getLongOrNull
import app.util4.getStringOrNull

data class MessageForm(
    private val id: Long,
    private val name: String,
    private val version: Int,
    private val items: List<FormItem>,
) {
    /**
     * Declared in the class body, so submitted and hasNoValues are left out of the data class's
     * equals, hashCode and copy; fromJson sets them after construction.
     */
    private var submitted: Boolean? = null
    private var hasNoValues: Boolean = false

    companion object {
        fun fromJson(json: JsonObject): MessageForm? {
            val id = json.getLongOrNull("id") ?: return null
            val name = json.getStringOrNull("name") ?: return null
            val items = json.getListOrNull("items") ?: return null
            // Checked on the raw items before invalid ones are dropped, and true for an empty
            // list; every item must be a JSON object, or asJsonObject throws.
            val hasNoValues = items.none { it.asJsonObject.has("values") }
            val formItems = items.mapNotNull {
                FormItem.fromJson(it)
            }
            // Items rejected by FormItem.fromJson are already dropped; version defaults to 1, and
            // submitted stays null without is_submitted.
            val version = json.getIntOrNull("version") ?: 1
            val result = MessageForm(
                id, name, version, formItems
            )
            result.submitted = json.getBooleanOrNull("is_submitted")
            result.hasNoValues = hasNoValues
            return result
        }
    }
}
