package app.messagesync

/**
 * What one message sync run fetches: the channel, and the time and chunk size to fetch around.
 */
data class SyncParams(
    val channelUrl: String,
    val timestamp: Long,
    val prevCount: Int,
    val nextCount: Int,
)
