/*
 * One ChannelSync page: the upserted channel URLs, plus the query's token and hasNext after that
 * page.
 */
package sync

data class ChannelSyncResult(
    val urlList: List<String>,
    val token: String,
    val hasNext: Boolean
)
