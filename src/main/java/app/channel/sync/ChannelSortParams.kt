/*
 * Bundles the inputs for placing one group channel within an ordered channel list: the order, the
 * channel, an optional reference sort value, paging and emptiness flags, and two lookup callbacks.
 */
package app.channel.sync

import channel.GroupChannel
import channelquery.GroupChannelListOrder

data class ChannelSortParams(
    val order: GroupChannelListOrder,
    val channel: GroupChannel,
    val baseValue: GroupChannelSortData?,
    val hasMore: Boolean,
    val listEmpty: Boolean,
    val channelBelongsTo: (channel: GroupChannel) -> Boolean,
    val containsChannel: (channelUrl: String) -> Boolean
) {
    override fun toString(): String =
        "GroupChannelSortData(order=$order, channel=${channel.url} / ${channel.name}, baseValue=$baseValue" +
            ", hasMore=$hasMore, listEmpty=$listEmpty, channelBelongsTo=$channelBelongsTo" +
            ", containsChannel=$containsChannel)"
}
