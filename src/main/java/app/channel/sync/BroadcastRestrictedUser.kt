package app.channel.sync

import app.channel.events.ChannelEventHandler
import channel.BaseChannel
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User

class BroadcastRestrictedUser(private val channel: BaseChannel, private val user: User) : (ChannelEventHandler) -> Unit {
    override fun invoke(handler: ChannelEventHandler) {
        handler.onUserUnbanned(channel, user as RestrictedUser)
    }
}
