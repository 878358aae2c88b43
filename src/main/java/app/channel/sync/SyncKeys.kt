package app.channel.sync

import channelquery.GroupChannelListOrder

/**
 * Preference key of the token where the background channel sync of this order stopped.
 */
fun GroupChannelListOrder.getSyncedTokenKey(): String = "KEY_CHANNEL_SYNC_TOKEN_$value"

fun getSyncedTokenKey(order: GroupChannelListOrder): String = order.getSyncedTokenKey()

/**
 * Preference key of the channel urls already synced in this order.
 */
fun getSyncedChannelUrlsKey(order: GroupChannelListOrder): String = "KEY_SYNCED_CHANNEL_URLS_${order.value}"
