/*
 * Builds the GET that MessageListQuery sends for each page: a URL chosen by channel type, flat
 * query parameters taken from the query params and the current cursor, and repeated filter
 * parameters.
 */
package query

import api.dispatch.RequestType
import app.util4.urlEncode
import channel.ChannelType
import command.JsonRequest
import endpoint.ApiEndpoint
import params.PreviousMessageListQueryParams

/**
 * GET of up to [PreviousMessageListQueryParams.limit] messages of a channel sent before
 * [messageTs], and none after it.
 */
internal class PreviousMessageListRequest(
    private val params: PreviousMessageListQueryParams,
    private val messageTs: Long,
) : JsonRequest {

    override fun getUrl(): String {
        // Open channels and group channels have separate message endpoints; any type other than
        // OPEN uses the group one.
        val endpoint = if (params.channelType == ChannelType.OPEN) {
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES
        } else {
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES
        }
        // The channel URL is URL-encoded and substituted into the endpoint's format string.
        return String.format(endpoint.publicUrl(), params.channelUrl.urlEncode())
    }

    override fun getParams(): Map<String, Any> {
        val filter = params.messagePayloadFilter
        // Every value is sent as a string, with booleans as "true" or "false". A next_limit of 0
        // keeps the page one-sided, and prev_limit sets its size.
        return mutableMapOf<String, Any>(
            "message_ts" to messageTs.toString(),
            "prev_limit" to params.limit.toString(),
            "next_limit" to "0",
            "include" to "false",
            "reverse" to params.reverse.toString(),
            "include_reply_type" to params.replyType.value,
            "with_sorted_meta_array" to filter.includeMetaArray.toString(),
            "include_reactions" to filter.includeReactions.toString(),
            "include_parent_message_info" to filter.includeParentMessageInfo.toString(),
            "include_thread_info" to filter.includeThreadInfo.toString(),
            "include_poll_details" to filter.includePollDetails.toString(),
            "show_subchannel_messages_only" to params.showSubchannelMessagesOnly.toString(),
        ).apply {
            // An empty value means all message types, so the parameter is left out.
            if (params.messageTypeFilter.value.isNotEmpty()) put("message_type", params.messageTypeFilter.value)
        }
    }

    override fun multiValueParams(): Map<String, Collection<String>> {
        val values = mutableMapOf<String, Collection<String>>()
        // Null or empty lists are left out entirely, so no empty custom_types or sender_ids
        // parameter is ever sent.
        params.customTypesFilter?.takeIf { it.isNotEmpty() }?.let { values["custom_types"] = it }
        params.senderUserIdsFilter?.takeIf { it.isNotEmpty() }?.let { values["sender_ids"] = it }
        return values
    }

    override fun getSyncType(): RequestType = RequestType.DEFAULT
}
