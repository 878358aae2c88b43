/*
 * Parses how several included user IDs are combined; only "or", in any letter case, yields OR, and
 * everything else, including null, defaults to AND.
 */
package channelquery

enum class UserIdsIncludeFilterQueryType(val value: String) {
    AND("and"),
    OR("or");

    companion object {
        fun fromValue(value: String?): UserIdsIncludeFilterQueryType {
            return UserIdsIncludeFilterQueryType.entries.find {
                it.value.equals(value, ignoreCase = true)
            } ?: AND
        }
    }
}
