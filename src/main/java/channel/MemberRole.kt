/*
 * Maps role strings to roles case-insensitively, and treats null or unknown text as NONE.
 */
package channel

public enum class MemberRole(val value: String) {
    NONE(value = "none"),
    OPERATOR(value = "operator");

    public companion object {
        internal fun fromValue(value: String?): MemberRole {
            return MemberRole.values().find { it.value.equals(other = value, ignoreCase = true) }
                ?: NONE
        }
    }
}
