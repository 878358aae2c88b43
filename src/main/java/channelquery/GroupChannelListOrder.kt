/*
 * Converts the channel list ordering to and from its string and integer wire forms and picks a
 * sort direction for it. Both lookups fall back to LATEST_LAST_MESSAGE when nothing matches, and a
 * null input also falls back to LATEST_LAST_MESSAGE.
 */
package channelquery

import app.chat.ChannelSortOrder

enum class GroupChannelListOrder(
    internal val numValue: Int,
    val value: String
) {
    CHRONOLOGICAL(0, "chronological"),
    LATEST_LAST_MESSAGE(1, "latest_last_message"),
    CHANNEL_NAME_ALPHABETICAL(2, "channel_name_alphabetical"),
    METADATA_VALUE_ALPHABETICAL(3, "metadata_value_alphabetical");

    /**
     * Only the channel-name alphabetical order sorts ascending; every other order, including the
     * metadata alphabetical one, maps to DESC.
     */
    val channelSortOrder get() = when(this) {
        CHANNEL_NAME_ALPHABETICAL -> ChannelSortOrder.ASC
        else -> ChannelSortOrder.DESC
    }

    companion object {
        fun fromValue(value: String?): GroupChannelListOrder {
            return GroupChannelListOrder.entries.find {
                it.value.equals(value, ignoreCase = true)
            } ?: LATEST_LAST_MESSAGE
        }

        fun fromNumValue(numValue: Int?): GroupChannelListOrder {
            return GroupChannelListOrder.entries.find {
                numValue != null && it.numValue == numValue
            } ?: LATEST_LAST_MESSAGE
        }
    }
}
