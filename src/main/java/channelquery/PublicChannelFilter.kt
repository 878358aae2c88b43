/*
 * Parses the public/private channel filter case-insensitively, so "PUBLIC" yields PUBLIC, while
 * null or unknown strings yield ALL.
 */
package channelquery

enum class PublicChannelFilter(val value: String) {
    ALL("all"),
    PUBLIC("public"),
    PRIVATE("private");

    companion object {
        fun fromValue(value: String?): PublicChannelFilter {
            return PublicChannelFilter.entries.find {
                it.value.equals(value, ignoreCase = true)
            } ?: ALL
        }
    }
}
