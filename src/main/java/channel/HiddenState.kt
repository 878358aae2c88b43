/*
 * Lists a channel's hidden states with their string values. fromValue matches them
 * case-insensitively and falls back to UNHIDDEN for null or unknown text.
 */
package channel

public enum class HiddenState(val value: String) {
    UNHIDDEN(value = "unhidden"),
    HIDDEN_ALLOW_AUTO_UNHIDE(value = "hidden_allow_auto_unhide"),
    HIDDEN_PREVENT_AUTO_UNHIDE(value = "hidden_prevent_auto_unhide");

    public companion object {
        public fun fromValue(value: String?): HiddenState {
            return HiddenState.values().find { it.value.equals(other = value, ignoreCase = true) }
                ?: UNHIDDEN
        }
    }
}
