/*
 * Push notification settings by string value; from ignores case and returns ALL for null or
 * unrecognized input.
 */
package channel

import kotlin.text.equals

enum class PushNotificationOption(val value: String) {
    ALL("all"),
    UNREAD_MESSAGE_COUNT_ONLY("unread_message_count_only"),
    UNREAD_MENTION_COUNT_ONLY("unread_mention_count_only"),
    OFF("off");

    companion object {
        fun from(value: String?): PushNotificationOption = values().find { it.value.equals(value, true) } ?: ALL
    }
}
