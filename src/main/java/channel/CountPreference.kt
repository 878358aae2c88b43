package channel

/**
 * Which unread counts the current user keeps for a group channel.
 */
public enum class CountPreference(val value: String) {
    ALL(value = "all"),
    UNREAD_MESSAGE_COUNT_ONLY(value = "unread_message_count_only"),
    UNREAD_MENTION_COUNT_ONLY(value = "unread_mention_count_only"),
    OFF(value = "off");

    public companion object {
        /**
         * Matches ignoring case; null or unknown strings fall back to ALL.
         */
        public fun from(value: String?): CountPreference {
            return values().find { it.value.equals(other = value, ignoreCase = true) } ?: ALL
        }
    }
}
