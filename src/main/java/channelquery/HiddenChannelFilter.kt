/*
 * Parses the hidden-channel filter from its wire string. Current values match case-insensitively,
 * then the older "unhidden" and "hidden" forms are tried, and anything else, including null,
 * becomes UNHIDDEN.
 */
package channelquery

enum class HiddenChannelFilter(val value: String) {
    ALL("all"),
    UNHIDDEN("unhidden_only"),
    HIDDEN("hidden_only"),
    HIDDEN_ALLOW_AUTO_UNHIDE("hidden_allow_auto_unhide"),
    HIDDEN_PREVENT_AUTO_UNHIDE("hidden_prevent_auto_unhide");

    companion object {
        fun fromValue(value: String?): HiddenChannelFilter {
            return entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: fromLegacyValue(value)
                ?: UNHIDDEN
        }

        private fun fromLegacyValue(value: String?): HiddenChannelFilter? {
            // This match is case-sensitive, unlike the main lookup, so "Hidden" matches nothing
            // here and ends up as UNHIDDEN.
            return when(value) {
                "unhidden" -> UNHIDDEN
                "hidden" -> HIDDEN
                else -> null
            }
        }
    }
}
