/*
 * Builds the GET request for one page of the current user's group channel changelogs. The URL is
 * formatted once, at construction, from the my-group-channels endpoint plus "/changelogs".
 * getParams builds the query from the start point in connectRequest and the filters in params, and
 * multiValueParams sends custom types separately. requestType decides whether the request counts
 * as a back sync.
 */
package app.channel.request

import api.dispatch.RequestType
import app.util4.ConnectRequest
import app.util4.UrlUtils
import app.util4.putIfConditionMet
import command.JsonRequest
import endpoint.ApiEndpoint
import params.GroupChannelChangeLogsParams

/**
 * One page of the current user's group channel changelogs. [connectRequest] says where the page
 * starts: Success with the token of the previous page, or Failure with the timestamp to take
 * changes from when there is no token yet.
 */
class GroupChannelChangeLogsRequest(
    private val connectRequest: ConnectRequest,
    private val params: GroupChannelChangeLogsParams,
    private val currentUserId: String?,
    private val requestType: RequestType,
) : JsonRequest {
    // Sent as "is_explicit_request" only while true.
    private var isExplicitRequest: Boolean = true

    /**
     * The user id is URL-encoded before it fills the endpoint's placeholder.
     */
    private val url: String = String.format(
        ApiEndpoint.USERS_USERID_MYGROUPCHANNELS.publicUrl() + "/changelogs",
        if (currentUserId != null) UrlUtils.urlEncode(currentUserId) else null
    )

    /**
     * Passing false leaves is_explicit_request out of getParams; the flag starts as true.
     */
    fun explicitlyUseCache(useCache: Boolean) {
        isExplicitRequest = useCache
    }

    override fun getUrl(): String = url

    /**
     * Only a BACK_SYNC request reports false here.
     */
    override fun isNotBackSync(): Boolean = requestType != RequestType.BACK_SYNC

    override fun getSyncType(): RequestType = requestType

    override fun getUserId(): String? = currentUserId

    override fun getParams(): Map<String?, Any>? {
        val params = LinkedHashMap<String?, Any>()
        // Exactly one start key is sent, chosen by connectRequest's case; for example,
        // Failure(500) gives change_ts=500 and no token.
        when (connectRequest) {
            is ConnectRequest.Success -> params["token"] = connectRequest.value.toString()
            is ConnectRequest.Failure -> params["change_ts"] = connectRequest.value.toString()
        }
        params["show_member"] = true.toString()
        params["show_read_receipt"] = true.toString()
        params["show_delivery_receipt"] = true.toString()
        // Filter flags are sent as the strings "true" or "false".
        params["show_empty"] = this.params.includeEmpty.toString()
        params["show_frozen"] = this.params.includeFrozen.toString()
        params["include_chat_notification"] = this.params.includeChatNotification.toString()
        params["ai_agent_channel_filter"] = this.params.aiAgentChannelFilter.value
        params["desk_channel_filter"] = this.params.deskChannelFilter.value
        putIfConditionMet(params, "is_explicit_request", true.toString()) { isExplicitRequest }
        return params
    }

    /**
     * Null or empty custom types send no custom_types key at all.
     */
    override fun multiValueParams(): Map<String, Collection<String>> {
        val customTypes = params.customTypes
        return if (customTypes.isNullOrEmpty()) emptyMap() else mapOf("custom_types" to customTypes)
    }
}
