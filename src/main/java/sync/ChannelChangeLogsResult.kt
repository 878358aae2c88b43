/*
 * Builds one page of group channel change logs from a server JSON response, updating the channel
 * cache as a side effect. Updated channels are upserted into the DB, and also into memory when
 * keepInMemory is set. Deleted URLs are removed from the cache. The result carries the cached
 * GroupChannel objects, the upserted URLs, the deleted URLs and the paging fields has_more and
 * next.
 */
package sync

import app.cache.CacheTarget
import app.channel.sync.ChatEventHandler
import app.log.Logger
import app.util4.getBooleanOrDefault
import app.util4.getItemsOrDefault
import app.util4.getListOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import channel.GroupChannel
import com.google.gson.JsonObject

data class ChannelChangeLogsResult(
    val updatedChannels: List<GroupChannel>,
    val updatedChannelUrls: List<String>,
    val deletedChannelUrls: List<String>,
    val hasMore: Boolean,
    val token: String?
) {
    companion object {
        fun newInstance(
            channelManager: ChatEventHandler,
            jsonObject: JsonObject,
            keepInMemory: Boolean
        ): ChannelChangeLogsResult {
            Logger.dev("ChannelChangeLogsResult::newInstance(keepInMem=$keepInMemory): $jsonObject")
            val serverTs = jsonObject.getLongOrNull("ts")
            val updateChannelLogs = jsonObject.getListOrDefault("updated", emptyList<JsonObject>())
            // The response-level ts is copied onto each updated channel object before the upsert.
            // Without a ts, the objects are upserted unchanged.
            if (serverTs != null) {
                updateChannelLogs.forEach {
                    it.addProperty("ts", serverTs)
                }
            }

            // The upsert's result is treated as a list of URLs and kept as updatedChannelUrls.
            val (channels, updatedChannelUrls) = channelManager
                .upsertChannelsFromJson(
                    channelList = updateChannelLogs,
                    cacheTarget = if (keepInMemory) CacheTarget.MEMORY_AND_DB else CacheTarget.DB
                )
                .let {
                    // Each URL is looked up in the cache again. URLs with no cached channel are
                    // dropped, and non-group channels are filtered out, so updatedChannels can be
                    // shorter than updatedChannelUrls.
                    val cachedChannels =
                        it.mapNotNull { url ->
                            channelManager.channelCacheManager.getChannelFromCache(
                                url,
                                true,
                                false
                            )
                        }
                    cachedChannels.filterIsInstance<GroupChannel>() to it
                }

            // A response without a deleted key yields an empty list, so nothing is removed from
            // the cache.
            val deletedChannelUrls =
                jsonObject.getItemsOrDefault("deleted", emptyList<String>())

            channelManager.channelCacheManager.removeChannels(deletedChannelUrls)

            // A missing has_more means no more pages. A missing next gives a null token, which
            // ChannelChangeLogsSync treats as the end of paging.
            val hasMore = jsonObject.getBooleanOrDefault("has_more", false)
            val token = jsonObject.getStringOrNull("next")
            return ChannelChangeLogsResult(
                updatedChannels = channels,
                updatedChannelUrls = updatedChannelUrls,
                deletedChannelUrls = deletedChannelUrls,
                hasMore = hasMore,
                token = token
            )
        }
    }
}
