/*
 * Names of the channel cache table's columns, kept as constants so queries and row reading share
 * one spelling; projection() returns all eighteen, in declaration order.
 */
package app.database

/**
 * The columns of sendbird_channel_table, in table order.
 */
object ChannelColumns {
    /**
     * channel_url comes first in projection(), so it is column index 0 of a cursor queried with
     * it.
     */
    const val CHANNEL_URL = "channel_url"
    const val CREATED_AT = "created_at"
    const val CHANNEL_TYPE = "channel_type"
    const val HAS_LAST_MESSAGE = "has_last_message"
    const val IS_FROZEN = "is_frozen"
    const val IS_SUPER = "is_super"
    const val IS_BROADCAST = "is_broadcast"
    const val IS_EXCLUSIVE = "is_exclusive"
    const val IS_PUBLIC = "is_public"
    const val CUSTOM_TYPE = "custom_type"
    const val MEMBER_COUNT = "member_count"
    const val MEMBER_STATE = "member_state"
    const val CHANNEL_NAME = "channel_name"
    const val LAST_MESSAGE_TS = "last_message_ts"
    const val SYNCED_RANGE_OLDEST = "synced_range_oldest"
    const val SYNCED_RANGE_LATEST = "synced_range_latest"
    const val SYNCED_RANGE_PREV_DONE = "synced_range_prev_done"
    /**
     * A new column declared here must also go into projection(), or full-row reads will leave it
     * out.
     */
    const val SERIALIZED_DATA = "serialized_data"

    /**
     * Every column, for queries that read whole rows.
     */
    fun projection(): Array<String> = arrayOf(
        CHANNEL_URL, CREATED_AT, CHANNEL_TYPE, HAS_LAST_MESSAGE, IS_FROZEN, IS_SUPER, IS_BROADCAST,
        IS_EXCLUSIVE, IS_PUBLIC, CUSTOM_TYPE, MEMBER_COUNT, MEMBER_STATE, CHANNEL_NAME, LAST_MESSAGE_TS,
        SYNCED_RANGE_OLDEST, SYNCED_RANGE_LATEST, SYNCED_RANGE_PREV_DONE, SERIALIZED_DATA
    )
}
