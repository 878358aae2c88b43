/*
 * Maps the caller's membership-state filter to and from its wire string, with unknown or null
 * input defaulting to ALL.
 */
package channelquery

enum class MyMemberStateFilter(val value: String) {
    ALL("all"),
    INVITED("invited_only"),
    INVITED_BY_FRIEND("invited_by_friend"),
    INVITED_BY_NON_FRIEND("invited_by_non_friend"),
    JOINED("joined_only");

    /**
     * Drops the "_only" suffix for the two states that have it; the other values are returned
     * unchanged.
     */
    internal val valueWithoutOnly: String get() {
        return when(this) {
            INVITED -> "invited"
            JOINED -> "joined"
            else -> value
        }
    }

    companion object {
        fun fromValue(value: String?): MyMemberStateFilter {
            return entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: ALL
        }
    }
}
