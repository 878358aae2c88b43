package app.cache

/**
 * Points at a channel's latest message by id and creation time; -1 where unknown.
 */
data class LatestMessageRef(val messageId: Long, val ts: Long)
