package app.channel.sync

import channelquery.GroupChannelListOrder

/**
 * The part of the LocalCachePrefs keys that names the order; both alphabetical orders share one.
 * LocalCachePrefs.clearSyncTokens removes the keys built from it.
 */
private fun GroupChannelListOrder.keySuffix(): String = when (this) {
    GroupChannelListOrder.LATEST_LAST_MESSAGE -> "LASTMESSAGE"
    GroupChannelListOrder.CHRONOLOGICAL -> "CHRONOLOGICAL"
    GroupChannelListOrder.CHANNEL_NAME_ALPHABETICAL, GroupChannelListOrder.METADATA_VALUE_ALPHABETICAL -> "ALPHABETICAL"
}

/**
 * Preference key of the token where the background channel sync of this order stopped.
 */
@JvmName("syncedTokenKeyOf") fun GroupChannelListOrder.getSyncedTokenKey(): String = "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_${keySuffix()}_V2"

fun getSyncedTokenKey(order: GroupChannelListOrder): String = order.getSyncedTokenKey()

/**
 * Preference key of the channel urls already synced in this order.
 */
fun getSyncedChannelUrlsKey(order: GroupChannelListOrder): String = "KEY_SYNCED_CHANNEL_URLS_BY_${order.keySuffix()}"

/**
 * Preference key of the token where the channel changelogs sync of this order stopped.
 */
fun getChangelogsSyncTokenKey(order: GroupChannelListOrder): String =
    "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_${order.keySuffix()}"
