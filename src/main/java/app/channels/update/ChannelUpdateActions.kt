/*
 * Chooses how a changed channel should affect a sorted, paged channel view: ADD, UPDATE, DELETE or
 * NONE. The channel is shown only when it belongs to the view and also fits within the loaded
 * range. Whether the list already holds it then decides between the actions.
 */
package app.channels.update

import app.channel.sync.ChannelSortParams
import app.log.Logger

fun ChannelSortParams.calculateUpdateAction(): ChangeType {
    val belongsToView = channelBelongsTo(channel)
    val shouldAddToView = shouldAddChannelToView()
    Logger.e("++ calculateUpdateAction(). sortData: $this, belongsTo: $belongsToView, shouldAddChannelToView: $shouldAddToView")
    return if (listEmpty || baseValue == null) {
        // Empty list or no base value to compare with: the channel can only be added
        if (belongsToView && shouldAddToView) {
            ChangeType.ADD
        } else {
            ChangeType.NONE
        }
    } else {
        // Shown and already present gives UPDATE; not shown but present gives DELETE.
        val contains = containsChannel(channel.url)

        if (belongsToView && shouldAddToView) {
            if (contains)
                ChangeType.UPDATE
            else
                ChangeType.ADD

        } else {
            if (contains)
                ChangeType.DELETE
            else
                ChangeType.NONE
        }
    }
}

private fun ChannelSortParams.shouldAddChannelToView(): Boolean {
    Logger.e("sortData=$this")

    // With no baseValue, the channel fits only once no more pages remain.
    return if (baseValue == null) {
        !hasMore
    } else {
        if (hasMore) {
            val compareTo = channel.compareByOrder(
                baseValue.updatedAt,
                baseValue.createdAt,
                baseValue.lastMessage,
                baseValue.name,
                order,
                order.channelSortOrder)

            Logger.e("compareTo=$compareTo")

            // Zero or negative means the channel sorts at or before baseValue under order.
            compareTo <= 0
        } else {
            true
        }
    }
}
