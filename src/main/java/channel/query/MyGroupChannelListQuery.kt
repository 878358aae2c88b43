/*
 * Describes one request for a user's group channel list. Constructor arguments fix every filter,
 * init resolves the endpoint URL once, and the overridden getters give the request layer its URL,
 * query parameters, body and sync type. List filters (member ids, channel URLs, custom types,
 * metadata values) go into the body, while scalar filters and flags become string query
 * parameters. Several parameters are sent only together: the metadata order key with metadata
 * ordering, query_type with the include-in member mode, and metadata values or prefix with a
 * metadata key. Only isExplicitRequest can change after construction.
 */
package channel.query

import api.dispatch.RequestType
import channel.ChannelScope
import channel.IncludeExcludeMode
import channel.ListFilterMode
import channelquery.GroupChannelListQuery.MemberNicknameFilterType
import channelquery.HiddenChannelFilter
import channelquery.MyMemberStateFilter
import channelquery.PublicChannelFilter
import channelquery.SearchField
import channelquery.UnreadChannelFilter
import channelquery.UserIdsIncludeFilterQueryType
import app.util4.UrlUtils
import app.util4.putIfConditionMet
import app.util4.putIfNotNull
import command.JsonRequest
import endpoint.ApiEndpoint

class MyGroupChannelListQuery(
    private val token: String,
    private val limit: Int,
    private val showEmpty: Boolean,
    private val showFrozen: Boolean,
    private val order: String,
    private val metadataOrderKey: String?,
    private val mode: MemberNicknameFilterType,
    private val memberIds: List<String>?,
    private val queryType: UserIdsIncludeFilterQueryType,
    private val searchQuery: String?,
    private val searchFields: List<SearchField>?,
    private val customTypeStartsWith: String?,
    private val myMemberStateFilter: MyMemberStateFilter,
    private val channelUrls: List<String>?,
    private val nameContains: String?,
    private val customTypes: List<String>?,
    private val showMetadata: Boolean,
    private val superChannelFilter: ChannelScope,
    private val publicChannelFilter: PublicChannelFilter,
    private val unreadChannelFilter: UnreadChannelFilter,
    private val hiddenChannelFilter: HiddenChannelFilter,
    private val metadataKey: String?,
    private val metadataValues: List<String>?,
    private val metadataValueStartsWith: String?,
    private val includeChatNotification: Boolean,
    private val createdBefore: Long?,
    private val createdAfter: Long?,
    private val includeLeftChannel: Boolean?,
    private val userId: String?,
    private val okHttpType: RequestType,
    private val aiAgentChannelFilter: IncludeExcludeMode,
    private val deskChannelFilter: ListFilterMode
) : JsonRequest {
    // Sent as "is_explicit_request" only while true.
    var isExplicitRequest: Boolean = true
    /**
     * Resolved once in init and returned unchanged by getUrl.
     */
    private val url: String

    init {
        // The endpoint pattern is filled with the URL-encoded user id, so reserved characters in
        // an id do not split the path.
        val pattern: String = ApiEndpoint.USERS_USERID_MYGROUPCHANNELS.publicUrl()
        this.url =
            String.format(pattern, if (this.userId != null) UrlUtils.urlEncode(this.userId) else null)
    }

    /**
     * True for every request type except BACK_SYNC.
     */
    override fun isNotBackSync(): Boolean {
        return okHttpType != RequestType.BACK_SYNC
    }

    override fun getUrl(): String {
        return url
    }

    /**
     * LinkedHashMap keeps insertion order, so body keys appear in the order added; null or empty
     * lists are left out instead of being sent as empty arrays.
     */
    override fun getBodyParams(): Map<String?, Any?>? {
        val params = LinkedHashMap<String?, Any?>()

        // The body key comes from the mode's own value; with ALL, member ids are never sent even
        // when given.
        if (mode != MemberNicknameFilterType.ALL) {
            if (memberIds != null && !memberIds.isEmpty()) {
                params[mode.value] = memberIds
            }
        }

        if (channelUrls != null && !channelUrls.isEmpty()) {
            params["channel_urls"] = channelUrls
        }

        if (customTypes != null && !customTypes.isEmpty()) {
            params["custom_types"] = customTypes
        }

        // Metadata values count only together with metadata_key, which getParams puts in the
        // query.
        if (metadataKey != null) {
            if (metadataValues != null && !metadataValues.isEmpty()) {
                params["metadata_values"] = metadataValues
            }
        }

        return params
    }

    /**
     * Every value is a string; numbers and booleans go through toString, so a limit of 20 is sent
     * as "20".
     */
    override fun getParams(): Map<String?, Any>? {
        val params = LinkedHashMap<String?, Any>()

        params["token"] = token
        params["limit"] = limit.toString()
        // Read receipts, delivery receipts, members and conversation are always requested as
        // "true", whatever the constructor received.
        params["show_read_receipt"] = true.toString()
        params["show_delivery_receipt"] = true.toString()
        params["show_member"] = true.toString()
        params["show_empty"] = showEmpty.toString()
        params["show_frozen"] = showFrozen.toString()
        params["show_metadata"] = showMetadata.toString()
        params["include_chat_notification"] = includeChatNotification.toString()
        params["distinct_mode"] = "all"
        params["order"] = order

        // The order key is sent only for this ordering; with any other order, metadataOrderKey is
        // dropped.
        if (order == "metadata_value_alphabetical") {
            putIfNotNull(params, "metadata_order_key", metadataOrderKey)
        }
        putIfNotNull(params, "custom_type_startswith", customTypeStartsWith)

        params["member_state_filter"] = myMemberStateFilter.value
        putIfNotNull(params, "name_contains", nameContains)
        // Sent only in include-in mode; any query type other than AND is sent as OR.
        if (mode == MemberNicknameFilterType.MEMBERS_ID_INCLUDE_IN) {
            params["query_type"] = if (queryType == UserIdsIncludeFilterQueryType.AND) "AND" else "OR"
        }
        putIfNotNull(params, "search_query", searchQuery)
        // Maps the enum list to wire names in a fixed order, so a list with both fields gives
        // "channel_name,member_nickname"; if neither field is present, search_fields is omitted.
        if (searchFields != null) {
            val searchFields = ArrayList<String?>()
            if (this.searchFields!!.contains(SearchField.CHANNEL_NAME)) {
                searchFields.add("channel_name")
            }

            if (this.searchFields.contains(SearchField.MEMBER_NICKNAME)) {
                searchFields.add("member_nickname")
            }

            putIfConditionMet(params, "search_fields", searchFields.joinToString(",")) { !searchFields.isEmpty() }
        }
        // These four filters pass their value through putIfNotNull, while the AI agent and desk
        // filters below are always set.
        putIfNotNull(params, "super_mode", superChannelFilter.value)
        putIfNotNull(params, "public_mode", publicChannelFilter.value)
        putIfNotNull(params, "unread_filter", unreadChannelFilter.value)
        putIfNotNull(params, "hidden_mode", hiddenChannelFilter.value)
        params["ai_agent_channel_filter"] = aiAgentChannelFilter.value
        params["desk_channel_filter"] = deskChannelFilter.value
        params["show_conversation"] = true.toString()
        putIfNotNull(params, "metadata_key", metadataKey)
        // The prefix filter needs metadata_key and is skipped when empty, like the metadata values
        // in the body.
        if (metadataKey != null) {
            if (metadataValueStartsWith != null && metadataValueStartsWith.length != 0) {
                params["metadata_value_startswith"] = metadataValueStartsWith
            }
        }
        // Setting isExplicitRequest to false before this call leaves the key out entirely instead
        // of sending "false".
        putIfConditionMet(params, "is_explicit_request", true.toString()) { isExplicitRequest }
        // The safe call keeps a missing timestamp as null, not the text "null", before it reaches
        // putIfNotNull.
        putIfNotNull(params, "created_before", createdBefore?.toString())
        putIfNotNull(params, "created_after", createdAfter?.toString())
        putIfNotNull(params, "include_left_channel", includeLeftChannel?.toString())

        return params
    }

    /**
     * Returns the constructor's request type unchanged; isNotBackSync is derived from the same
     * value.
     */
    override fun getSyncType(): RequestType {
        return okHttpType
    }

    override fun getUserId(): String? {
        return userId
    }
}
