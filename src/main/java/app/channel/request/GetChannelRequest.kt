package app.channel.request

import app.util4.urlEncode
import channel.ChannelType
import command.JsonRequest

/**
 * GET of one channel by its URL, for a channel the cache doesn't hold yet (a group channel at
 * /v3/group_channels/{url}, an open one at /v3/open_channels/{url}).
 */
class GetChannelRequest(private val channelType: ChannelType, private val channelUrl: String) : JsonRequest {

    override fun getUrl(): String =
        String.format(if (channelType == ChannelType.OPEN) "/v3/open_channels/%s" else "/v3/group_channels/%s", channelUrl.urlEncode())

    override fun getParams(): Map<String, Any> = mapOf("show_member" to "true", "show_read_receipt" to "true")
}
