package app.message

import app.util4.getBooleanOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import com.google.gson.JsonElement

/**
 * One field of a [MessageForm], as the server describes it in the form's "items" array.
 */
data class FormItem(
    val id: Long,
    val name: String,
    val required: Boolean,
    val placeholder: String?,
) {
    companion object {
        /**
         * Null when the entry is not an object or lacks its id or name; "required" defaults to
         * false.
         */
        fun fromJson(element: JsonElement): FormItem? {
            if (!element.isJsonObject) return null
            val json = element.asJsonObject
            val id = json.getLongOrNull("id") ?: return null
            val name = json.getStringOrNull("name") ?: return null
            return FormItem(
                id,
                name,
                json.getBooleanOrDefault("required", false),
                json.getStringOrNull("placeholder"),
            )
        }
    }
}
