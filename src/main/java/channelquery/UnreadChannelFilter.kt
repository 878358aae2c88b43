/*
 * Parses the unread-channel filter case-insensitively; anything other than "unread_message",
 * including null, becomes ALL.
 */
package channelquery

enum class UnreadChannelFilter(val value: String) {
    ALL("all"),
    UNREAD_MESSAGE("unread_message");

    companion object {
        fun fromValue(value: String?): UnreadChannelFilter {
            return UnreadChannelFilter.entries.find {
                it.value.equals(value, ignoreCase = true)
            } ?: ALL
        }
    }
}
