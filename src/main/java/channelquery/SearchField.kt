/*
 * Parses a search field name case-insensitively, returning null instead of a default when no field
 * matches.
 */
package channelquery

enum class SearchField(val value: String) {
    MEMBER_NICKNAME("member_nickname"),
    CHANNEL_NAME("channel_name");

    companion object {
        fun fromValue(value: String): SearchField? {
            return entries.find { it.value.equals(value, ignoreCase = true) }
        }
    }
}
