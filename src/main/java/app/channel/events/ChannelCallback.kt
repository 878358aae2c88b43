package app.channel.events

import channel.BaseChannel
import com.sendbird.android.exception.SendbirdException

/**
 * Receives a fetched channel, or the error that kept it from being fetched.
 */
fun interface ChannelCallback {
    fun onResult(channel: BaseChannel?, e: SendbirdException?)
}
