package app.message

/**
 * Delivery state of a notification message. [value] is the form stored in the
 * notification_message_status column, whose default is "NONE".
 */
enum class NotificationStatus(val value: String) {
    NONE("NONE"),
    SENT("SENT"),
    READ("READ");

    companion object {
        @JvmStatic
        fun from(value: String?): NotificationStatus = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
