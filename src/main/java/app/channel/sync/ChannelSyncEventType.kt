package app.channel.sync

/**
 * What a channel system event (SYEV) reports, read from the payload's "cat" code. Codes this
 * client does not know read as [UNKNOWN].
 */
enum class ChannelSyncEventType(val code: Int) {
    UNKNOWN(0),
    CHANNEL_ENTER(10102),
    CHANNEL_EXIT(10103),
    CHANNEL_JOIN(10000),
    CHANNEL_LEAVE(10001),
    CHANNEL_INVITE(10020),
    CHANNEL_DECLINE_INVITE(10022),
    CHANNEL_PROP_CHANGED(11000),
    CHANNEL_DELETED(12000),
    CHANNEL_META_DATA_CHANGED(11100),
    CHANNEL_META_COUNTERS_CHANGED(11200),
    CHANNEL_FREEZE(10701),
    CHANNEL_UNFREEZE(10702),
    CHANNEL_HIDE(13000),
    CHANNEL_UNHIDE(13001),
    USER_CHANNEL_MUTE(10201),
    USER_CHANNEL_UNMUTE(10200),
    USER_CHANNEL_BAN(10601),
    USER_CHANNEL_UNBAN(10600),
    TYPING_START(10900),
    TYPING_END(10901),
    CHANNEL_OPERATOR_CHANGED(10501);

    companion object {
        fun fromCode(code: Int): ChannelSyncEventType = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
