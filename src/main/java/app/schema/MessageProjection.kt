package app.schema

/**
 * Columns read from sendbird_message_table. The joined form adds the sender's columns from
 * sendbird_user_table (LEFT OUTER JOIN on sender_user_id), whose serialized_data is not read.
 */
object MessageProjection {
    private const val MESSAGE_TABLE = "sendbird_message_table"
    private const val USER_TABLE = "sendbird_user_table"

    @JvmStatic
    fun plainColumns(): Array<String> = arrayOf("$MESSAGE_TABLE.rowid", "$MESSAGE_TABLE.*")

    @JvmStatic
    fun joinedColumns(): Array<String> = plainColumns() + arrayOf(
        "$USER_TABLE.user_id",
        "$USER_TABLE.user_nickname",
        "$USER_TABLE.user_plain_profile_url",
        "$USER_TABLE.user_require_auth",
        "$USER_TABLE.user_hash",
        "$USER_TABLE.user_updated_at",
    )
}
