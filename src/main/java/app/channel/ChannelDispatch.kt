package app.channel

import channel.BaseChannel
import channel.GroupChannel
import channel.dispatchToChannel as dispatchOnGroupChannel

/**
 * Runs [block] on the group channel behind [channel]: the channel itself for a group channel, the
 * wrapped group channel for a feed channel. Other channel types give null without running it.
 */
internal inline fun <T> dispatchToChannel(channel: BaseChannel, block: (GroupChannel) -> T): T? =
    channel.dispatchOnGroupChannel { block(this) }
