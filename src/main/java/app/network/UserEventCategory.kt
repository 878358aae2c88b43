package app.network

/**
 * The kind of a user event (USEV command), sent as the numeric "cat" field.
 */
enum class UserEventCategory(val code: Int) {
    NONE(0),
    USER_BLOCK(20000),
    USER_UNBLOCK(20001),
    FRIEND_DISCOVERED(20900);

    companion object {
        /**
         * Unknown codes read as NONE.
         */
        @JvmStatic
        fun fromCode(code: Int): UserEventCategory = values().firstOrNull { it.code == code } ?: NONE
    }
}
