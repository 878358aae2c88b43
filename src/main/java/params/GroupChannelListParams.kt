/*
 * Holds the filters, ordering and paging for a group channel list request and converts them to and
 * from a JSON object with snake_case keys. Constructor values are fixed. Search, metadata,
 * member-filter and date settings are mutable properties, and some have private setters that only
 * the companion's JSON reader fills. Search fields and metadata values are copied when stored and
 * when read. toJson writes the same keys that toGroupChannelListParams reads, and both apply the
 * rule that a metadata key needs values or a prefix beside it.
 */
package params

import app.util4.getBooleanOrDefault
import app.util4.getIntOrDefault
import app.util4.getItemsOrDefault
import app.util4.getItemsOrNull
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import app.util4.putAny
import channel.ChannelScope
import channel.IncludeExcludeMode
import channel.ListFilterMode
import channelquery.GroupChannelListOrder
import channelquery.GroupChannelListQuery
import channelquery.HiddenChannelFilter
import channelquery.MyMemberStateFilter
import channelquery.PublicChannelFilter
import channelquery.SearchField
import channelquery.UnreadChannelFilter
import channelquery.UserIdsIncludeFilterQueryType
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * These defaults match the reader's fallbacks for missing keys: include_empty false,
 * include_frozen and include_metadata true, and limit 20.
 */
class GroupChannelListParams(
    val order: GroupChannelListOrder = GroupChannelListOrder.LATEST_LAST_MESSAGE,
    val includeEmpty: Boolean = false,
    val includeFrozen: Boolean = true,
    val includeMetadata: Boolean = true,
    val superChannelFilter: ChannelScope = ChannelScope.ALL,
    val publicChannelFilter: PublicChannelFilter = PublicChannelFilter.ALL,
    val unreadChannelFilter: UnreadChannelFilter = UnreadChannelFilter.ALL,
    val hiddenChannelFilter: HiddenChannelFilter = HiddenChannelFilter.UNHIDDEN,
    val myMemberStateFilter: MyMemberStateFilter = MyMemberStateFilter.ALL,
    var metaDataOrderKey: String? = null,
    val customTypeStartsWith: String? = null,
    val channelUrls: List<String>? = null,
    val nameContains: String? = null,
    val customTypes: List<String>? = null,
    val limit: Int = 20,
) {
    var searchQuery: String? = null
        private set

    /**
     * The list is copied on the way in and out, so a caller's later edits to a list it passed or
     * received don't change these params.
     */
    private var searchFieldList: List<SearchField>? = null
    val searchFields: List<SearchField>?
        get() = searchFieldList?.toList()

    private fun setSearchFields(searchFieldList: List<SearchField>?) {
        this.searchFieldList = searchFieldList?.toList()
    }

    /**
     * The key is only serialized together with non-empty metadataValues or a non-empty
     * metadataValueStartsWith. On its own, toJson leaves it out.
     */
    var metadataKey: String? = null
        private set

    private var metadataValueList: List<String>? = null
    val metadataValues: List<String>?
        get() = metadataValueList?.toList()

    private fun setMetadataValues(metadataValueList: List<String>?) {
        this.metadataValueList = metadataValueList?.toList()
    }

    /**
     * The prefix is used only when metadataValues is null or empty, because values take precedence
     * in toJson.
     */
    var metadataValueStartsWith: String? = null
        private set

    var includeChatNotification = false

    /**
     * Specifies channels which were created before the time in `Epoch milliseconds`.
     *
     * @see createdAfter
     */
    var createdBefore: Long? = null

    /**
     * Specifies channels which were created after the time in `Epoch milliseconds`.
     *
     * @see createdBefore
     */
    var createdAfter: Long? = null

    /**
     * Specifies how AI Agent channels should be handled in the channel list.
     * Valid values: [IncludeExcludeMode] (default: EXCLUDE)
     */
    var aiAgentChannelFilter: IncludeExcludeMode = IncludeExcludeMode.EXCLUDE

    /**
     * Specifies how desk channels should be handled in the channel list.
     * Valid values: [ListFilterMode] (default: EXCLUDE)
     */
    var deskChannelFilter: ListFilterMode = ListFilterMode.EXCLUDE

    // ---------- Users (Member user ids) ----------

    /**
     * Member user ids in this channel
     */
    var userIds: List<String>? = null

    /**
     * Decides how [userIds] is used as a member filter.
     */
    var filterMode: GroupChannelListQuery.MemberNicknameFilterType =
        GroupChannelListQuery.MemberNicknameFilterType.ALL

    /**
     * Gets the [UserIdsIncludeFilterQueryType], which indicates whether the [GroupChannelListParams]'s
     * user_ids filter uses logical OR or AND conditions. The default is "AND" logical conditions.
     */
    var queryType: UserIdsIncludeFilterQueryType = UserIdsIncludeFilterQueryType.AND
        private set

    /**
     * Member nickname contains
     */
    val nicknameContains: String?
        get() = if (filterMode == GroupChannelListQuery.MemberNicknameFilterType.MEMBERS_NICKNAME_CONTAINS) {
            // Nickname modes read only the first userIds entry as the text. For example, userIds
            // ["ali", "bo"] with MEMBERS_NICKNAME_CONTAINS gives "ali", and every other mode gives
            // null here.
            userIds?.firstOrNull()
        } else {
            null
        }

    /**
     * Member nickname exact match
     */

    val nicknameExactMatch: String?
        get() = if (filterMode == GroupChannelListQuery.MemberNicknameFilterType.MEMBERS_NICKNAME_EXACT_MATCH) {
            userIds?.firstOrNull()
        } else {
            null
        }

    /**
     * Member nickname starts with
     */
    val nicknameStartsWith: String?
        get() = if (filterMode == GroupChannelListQuery.MemberNicknameFilterType.MEMBERS_NICKNAME_STARTS_WITH) {
            userIds?.firstOrNull()
        } else {
            null
        }

    /**
     * User ids exactly in
     */
    val userIdsExactlyIn: List<String>?
        get() = if (filterMode == GroupChannelListQuery.MemberNicknameFilterType.MEMBERS_ID_EXACTLY_IN) {
            // ID modes return a copy of the whole list instead of just its first entry.
            userIds?.toList()
        } else {
            null
        }

    /**
     * User ids include in
     */
    val userIdsIncludeIn: List<String>?
        get() = if (filterMode == GroupChannelListQuery.MemberNicknameFilterType.MEMBERS_ID_INCLUDE_IN) {
            userIds?.toList()
        } else {
            null
        }

    // Serialization support

    fun toJson(): JsonElement = JsonObject().apply {
        addProperty("limit", limit)
        addProperty("include_empty", includeEmpty)
        addProperty("include_frozen", includeFrozen)
        addProperty("include_metadata", includeMetadata)
        addProperty("include_chat_notification", includeChatNotification)
        addProperty("order", order.value)
        putAny("meta_data_order_key", metaDataOrderKey)
        addProperty("filter_mode", filterMode.value)
        addProperty("query_type", queryType.value)
        // One list serves every filterMode, so the list goes out under filter and filter_mode says
        // how to read it.
        putAny("filter", userIds)
        putAny("search_query", searchQuery)
        putAny("search_fields", searchFields?.map { it.value })
        putAny("custom_type_starts_with", customTypeStartsWith)
        addProperty("member_state", myMemberStateFilter.value)
        putAny("channel_urls", channelUrls)
        putAny("name_contains", nameContains)
        putAny("custom_types", customTypes)
        addProperty("super_channel_filter", superChannelFilter.value)
        addProperty("public_channel_filter", publicChannelFilter.value)
        addProperty("unread_channel_filter", unreadChannelFilter.value)
        addProperty("hidden_channel_filter", hiddenChannelFilter.value)
        addProperty("ai_agent_channel_filter", aiAgentChannelFilter.value)
        addProperty("desk_channel_filter", deskChannelFilter.value)
        // Values win over the prefix. Key "color" with values ["red"] writes metadata_key and
        // metadata_values. With empty values and prefix "re", it writes metadata_value_startswith
        // and metadata_key. With neither, no metadata key is written.
        if (metadataKey != null && !metadataValues.isNullOrEmpty()) {
            addProperty("metadata_key", metadataKey)
            putAny("metadata_values", metadataValues)
        } else if (metadataKey != null && !metadataValueStartsWith.isNullOrEmpty()) {
            addProperty("metadata_value_startswith", metadataValueStartsWith)
            addProperty("metadata_key", metadataKey)
        }
        putAny("created_before", createdBefore)
        putAny("created_after", createdAfter)
    }

    companion object {
        /**
         * The reader normalizes the metadata trio first, then builds the fixed fields through the
         * constructor and sets the mutable ones in apply.
         */
        fun toGroupChannelListParams(obj: JsonObject): GroupChannelListParams {
            // The metadata key is kept only with non-empty values or a non-empty prefix.
            var metadataKey = obj.getStringOrNull("metadata_key")
            var metadataValues: List<String>? = null
            var metadataValueStartsWith: String? = null
            if (metadataKey != null) {
                // toList copies the parsed items, so the local list isn't tied to the JSON
                // helper's result.
                metadataValues = obj.getItemsOrNull<String>("metadata_values")?.toList()
                val valueStartsWith = obj.getStringOrNull("metadata_value_startswith")
                // An empty array is treated like a missing one and leaves metadataValues null, so
                // it never reaches setMetadataValues as an empty list.
                if (metadataValues.isNullOrEmpty()) {
                    metadataValues = null
                    if (!valueStartsWith.isNullOrEmpty()) {
                        metadataValueStartsWith = valueStartsWith
                    } else {
                        // A key with neither values nor a prefix is dropped. For example,
                        // {metadata_key: "k", metadata_values: []} leaves all three metadata
                        // fields null, matching what toJson would emit.
                        metadataKey = null
                    }
                }
            }

            // Each enum-like filter is turned from its stored string by its own fromValue or from.
            // Missing boolean and limit keys fall back to the constructor defaults.
            return GroupChannelListParams(
                order = GroupChannelListOrder.fromValue(obj.getStringOrNull("order")),
                includeEmpty = obj.getBooleanOrDefault("include_empty", false),
                includeFrozen = obj.getBooleanOrDefault("include_frozen", true),
                includeMetadata = obj.getBooleanOrDefault("include_metadata", true),
                superChannelFilter = ChannelScope.from(obj.getStringOrNull("super_channel_filter")),
                publicChannelFilter = PublicChannelFilter.fromValue(obj.getStringOrNull("public_channel_filter")),
                unreadChannelFilter = UnreadChannelFilter.fromValue(obj.getStringOrNull("unread_channel_filter")),
                hiddenChannelFilter = HiddenChannelFilter.fromValue(obj.getStringOrNull("hidden_channel_filter")),
                metaDataOrderKey = obj.getStringOrNull("meta_data_order_key"),
                customTypeStartsWith = obj.getStringOrNull("custom_type_starts_with"),
                channelUrls = obj.getItemsOrNull("channel_urls"),
                nameContains = obj.getStringOrNull("name_contains"),
                customTypes = obj.getItemsOrNull("custom_types"),
                limit = obj.getIntOrDefault("limit", 20),
                myMemberStateFilter = MyMemberStateFilter.fromValue(obj.getStringOrNull("member_state"))
            ).apply {
                // These properties aren't constructor parameters, and several have private
                // setters, so they can only be filled here, after construction.
                filterMode = GroupChannelListQuery.MemberNicknameFilterType.fromValue(obj.getStringOrNull("filter_mode"))
                userIds = obj.getItemsOrNull("filter")
                queryType = UserIdsIncludeFilterQueryType.fromValue(obj.getStringOrNull("query_type"))
                searchQuery = obj.getStringOrNull("search_query")
                // A missing search_fields key gives an empty list, not null, so a parsed object
                // always has a non-null searchFields. Strings for which SearchField.fromValue
                // returns null are dropped by mapNotNull.
                setSearchFields(
                    obj.getItemsOrDefault<String>("search_fields", emptyList()).mapNotNull { SearchField.fromValue(it) }
                )
                // The explicit this is needed because the normalized local variables shadow the
                // properties of the same name.
                this.metadataKey = metadataKey
                this.metadataValueStartsWith = metadataValueStartsWith
                // The setter stores a copy, so the object never keeps the local list.
                setMetadataValues(metadataValues)
                includeChatNotification = obj.getBooleanOrDefault("include_chat_notification", false)
                createdBefore = obj.getLongOrNull("created_before")
                createdAfter = obj.getLongOrNull("created_after")
                // Both channel-type filters are parsed with from rather than fromValue, matching
                // how their enums are built elsewhere in this reader.
                this.aiAgentChannelFilter = IncludeExcludeMode.from(obj.getStringOrNull("ai_agent_channel_filter"))
                this.deskChannelFilter = ListFilterMode.from(obj.getStringOrNull("desk_channel_filter"))
            }
        }
    }
}
