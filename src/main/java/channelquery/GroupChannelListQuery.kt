/*
 * Holds a group channel list request, made of its filter parameters plus a paging token and
 * hasNext flag, and converts it to and from JSON. The JsonObject constructor reads params from a
 * nested "params" object, or from the top-level object itself if that key is absent, and then
 * restores token and has_next. toJson writes those same three keys, so its output can be read back
 * by that constructor. Most properties are copied once from params; the list-typed ones hand out
 * fresh copies, and the two timestamps are scaled from milliseconds to seconds.
 */
package channelquery

import app.chat.SendbirdChat
import app.channel.sync.ChatEventHandler
import app.json.JsonAdapter
import app.sendbird.ChatContext
import app.util4.getBooleanOrDefault
import app.util4.getJsonObjectOrDefault
import app.util4.getStringOrDefault
import app.utils.isThirteenDigits
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import params.GroupChannelListParams

class GroupChannelListQuery(
    private val context: ChatContext,
    private val channelManager: ChatEventHandler,
    val params: GroupChannelListParams
) {

    /**
     * This body runs after the property initializers, so JSON values replace the defaults; a
     * missing token becomes an empty string and a missing has_next stays true.
     */
    constructor(
        context: ChatContext,
        channelManager: ChatEventHandler,
        obj: JsonObject
    ) : this(
        context = context,
        channelManager = channelManager,
        params = GroupChannelListParams.toGroupChannelListParams(obj.getJsonObjectOrDefault("params", obj))
    ) {
        token = obj.getStringOrDefault("token", "")
        hasNext = obj.getBooleanOrDefault("has_next", true)
    }

    /**
     * These are the only mutable fields and the only ones not derived from params, which is why
     * toJson stores them alongside params.
     */
    var token = ""
    var hasNext = true
    val limit: Int = params.limit
    val includeEmpty = params.includeEmpty
    val includeFrozen = params.includeFrozen
    val includeMetadata = params.includeMetadata
    val includeReadOnly = params.includeChatNotification
    // Millisecond timestamps are reported in seconds.
    val createdAfter = params.createdAfter
        get() = field?.takeIf { it.isThirteenDigits }?.div(1_000) ?: field
    /**
     * Same rule as createdAfter: a value passing isThirteenDigits is divided by 1,000, and any
     * other value, including null, is returned as stored.
     */
    val createdBefore = params.createdBefore
        get() = field?.takeIf { it.isThirteenDigits }?.div(1_000) ?: field
    val order = params.order
    val metaDataOrderKeyFilter = params.metaDataOrderKey
    val userIdsIncludeFilterQueryType = params.queryType
    val searchQuery = params.searchQuery
    /**
     * Each read returns a new list copied from params, so changing the returned list leaves the
     * query untouched; the other list getters below work the same way.
     */
    val searchFields = params.searchFields
        get() = field?.toList()
    val customTypeStartsWithFilter = params.customTypeStartsWith
    val channelUrlsFilter = params.channelUrls
        get() = field?.toList()
    val channelNameContainsFilter = params.nameContains
    val customTypesFilter = params.customTypes
        get() = field?.toList()
    val superChannelFilter = params.superChannelFilter
    val publicChannelFilter = params.publicChannelFilter
    val unreadChannelFilter = params.unreadChannelFilter
    val hiddenChannelFilter = params.hiddenChannelFilter
    val myMemberStateFilter = params.myMemberStateFilter
    val accessFilter = params.aiAgentChannelFilter
    val extraFilter = params.deskChannelFilter
    val metaDataKey = params.metadataKey
    val metaDataValues = params.metadataValues
        get() = field?.toList()
    val metaDataValueStartsWith = params.metadataValueStartsWith
    private val nicknameContainsFilter = params.nicknameContains
    private val nicknameMatchType = params.nicknameStartsWith
    private val nicknameQuery = params.nicknameExactMatch
    private val userIdsIncludeFilter = params.userIdsIncludeIn
    private val userIdsExactFilter = params.userIdsExactlyIn

    companion object {
        private val SERIALIZER = GroupChannelListQuerySerializer()
    }

    /**
     * Only token, has_next and the params object are written, because every other property is
     * rebuilt from params when the JSON is read back.
     */
    fun toJson(): JsonElement {
        val json = JsonObject()
        json.addProperty("token", token)
        json.addProperty("has_next", hasNext)
        json.add("params", params.toJson())
        return json
    }

    override fun toString(): String {
        return "GroupChannelListQuery(token='$token', hasNext=$hasNext, limit=$limit, includeEmpty=$includeEmpty, includeFrozen=$includeFrozen, includeMetadata=$includeMetadata, order=$order, metaDataOrderKeyFilter=$metaDataOrderKeyFilter, userIdsIncludeFilterQueryType=$userIdsIncludeFilterQueryType, searchQuery=$searchQuery, searchFields=$searchFields, customTypeStartsWithFilter=$customTypeStartsWithFilter, channelUrlsFilter=$channelUrlsFilter, channelNameContainsFilter=$channelNameContainsFilter, customTypesFilter=$customTypesFilter, superChannelFilter=$superChannelFilter, publicChannelFilter=$publicChannelFilter, unreadChannelFilter=$unreadChannelFilter, hiddenChannelFilter=$hiddenChannelFilter, myMemberStateFilter=$myMemberStateFilter, metaDataKey=$metaDataKey, metaDataValues=$metaDataValues, metaDataValueStartsWith=$metaDataValueStartsWith, nicknameContainsFilter=$nicknameContainsFilter, userIdsIncludeFilter=$userIdsIncludeFilter, userIdsExactFilter=$userIdsExactFilter)"
    }

    /**
     * toJson casts its argument, so passing anything other than a GroupChannelListQuery throws
     * ClassCastException.
     */
    private class GroupChannelListQuerySerializer : JsonAdapter<Any>() {
        override fun toJson(obj: Any): JsonObject {
            return serialize(obj as GroupChannelListQuery)
        }

        override fun fromJson(jsonObject: JsonObject): GroupChannelListQuery {
            // Context and cache controller are taken from the SendbirdChat main instance at call
            // time, so deserializing depends on that instance being available.
            val chat = SendbirdChat
            return GroupChannelListQuery(
                context = chat.requireChatMain(false).context,
                channelManager = chat.getChatMain().cacheController,
                obj = jsonObject
            )
        }

        fun serialize(instance: GroupChannelListQuery): JsonObject {
            return instance.toJson().asJsonObject
        }
    }

    enum class MemberNicknameFilterType(val value: String) {
        ALL("all"),
        MEMBERS_ID_INCLUDE_IN("members_include_in"),
        MEMBERS_ID_EXACTLY_IN("members_exactly_in"),
        MEMBERS_NICKNAME_CONTAINS("members_nickname_contains"),
        MEMBERS_NICKNAME_STARTS_WITH("members_nickname_startswith"),
        MEMBERS_NICKNAME_EXACT_MATCH("members_nickname");

        companion object {
            /**
             * Unknown or null values fall back to ALL instead of failing.
             */
            fun fromValue(value: String?): MemberNicknameFilterType {
                return entries.find {
                    it.value.equals(value, ignoreCase = true)
                } ?: ALL
            }
        }
    }

}
