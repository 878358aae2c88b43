package app.message

/**
 * Where a message is in its send cycle. [value] is the form stored in the sending_status column.
 */
enum class MessageStatus(val value: String) {
    NONE("none"),
    PENDING("pending"),
    FAILED("failed"),
    SUCCEEDED("succeeded"),
    CANCELED("canceled"),
    SCHEDULED("scheduled");

    /**
     * A sent message is the server's copy; only messages still in the send cycle keep the params
     * they were created with.
     */
    val isFromServer: Boolean
        get() = this == SUCCEEDED

    companion object {
        /**
         * Unknown or missing values read as [NONE], the column's default.
         */
        @JvmStatic
        fun from(value: String?): MessageStatus = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
