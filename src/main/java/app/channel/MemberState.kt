package app.channel

/**
 * The current user's or a member's state in a group channel, as the member_state key carries it.
 * The wire strings are those MyMemberStateFilter.valueWithoutOnly gives.
 */
enum class MemberState(val value: String) {
    NONE("none"),
    INVITED("invited"),
    JOINED("joined");

    companion object {
        /**
         * Matching ignores case. A null or unknown value gives NONE.
         */
        fun from(value: String?): MemberState =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
