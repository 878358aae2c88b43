/*
 * Recipient kinds with JSON strings; fromValue matches case-insensitively and falls back to USERS
 * for null or unknown input.
 */
package app.message

enum class RecipientType(val value: String) {
    USERS("users"),
    CHANNEL("channel");

    companion object {
        fun fromValue(value: String?): RecipientType {
            return values().firstOrNull {
                it.value.equals(value, ignoreCase = true)
            } ?: USERS
        }
    }
}
