package params

import app.log.Logger
import app.utils.UserListUtils.toArrayList
import channel.MessageType
import params.MessagePayloadFilter

/**
 * Holds the shared options for message list queries. The collections are stored as copies, so
 * later changes to a caller's list do not reach them.
 */
internal abstract class BaseMessageListParams(

    /**
     * Previous result size of messages.
     */
    previousResultSize: Int = 0,

    /**
     * Next result size of messages.
     */
    nextResultSize: Int = 0,

    /**
     * Type of messages to retrieve. The default value is [MessageType.ALL].
     */
    messageType: MessageType? = null,

    /**
     * Filters messages by the specified list of custom types.
     */
    customTypes: Collection<String>? = null,

    /**
     * Filters messages by sender user IDs.
     */
    senderUserIds: List<String>? = null,

    /** Whether to include messages with same with timestamp in result or not. */
    val inclusive: Boolean = false,

    /**
     * Sets the order of results of the message list.
     * If this is false (default), it sorts in chronological order.
     * Otherwise, it sorts in reverse chronological order.
     */
    val reverse: Boolean = false,

    /**
     * Sets [MessagePayloadFilter] which is used to determine possible fields to retrieve or not.
     */
    messagePayloadFilter: MessagePayloadFilter = MessagePayloadFilter()
) {

    private var customType: String? = null

    val previousResultSize = previousResultSize

    val nextResultSize = nextResultSize

    val messageType = messageType ?: MessageType.ALL

    /**
     * Each read returns a new list, so callers cannot change the stored custom types through it.
     */
    val customTypes: Collection<String>?
        get() = customTypeCollection?.toList()

    private var customTypeCollection: Collection<String>? = null

    var senderUserIds: List<String>? = null
        private set

    val messagePayloadFilter = messagePayloadFilter.copy()

    /**
     * This block must stay below the customTypeCollection declaration. Otherwise that property's
     * "= null" initializer would run afterwards and wipe the value set here.
     */
    init {
        setCustomTypes(customTypes.toArrayList())
        setSenderUserIds(senderUserIds.toArrayList())
    }

    /**
     * customTypes wins whenever it is set. The single customType is used only when customTypes is
     * null, and a warning is logged when both are set. Null becomes an empty collection.
     */
    val refinedCustomTypes: Collection<String>
        get() {
            val resultCustomTypes =
                if (customTypes == null && customType != null) {
                    listOf(customType!!)
                } else {
                    if (customType != null) {
                        Logger.warn("customType value $customType will be overwritten by customTypes value.")
                    }

                    customTypes
                }

            return resultCustomTypes.orEmpty()
        }

    fun setCustomTypes(customTypes: Collection<String>?) {
        this.customTypeCollection = customTypes.toArrayList()
    }

    fun setSenderUserIds(senderUserIds: List<String>?) {
        this.senderUserIds = senderUserIds?.toList()
    }

    /**
     * Reading refinedCustomTypes here can log the overwrite warning.
     */
    override fun toString(): String =
        "BaseMessageListParams(previousResultSize=$previousResultSize, nextResultSize=$nextResultSize, " +
            "messageType=$messageType, customType=$customType, customTypes=$customTypes, " +
            "senderUserIds=$senderUserIds, inclusive=$inclusive, reverse=$reverse, " +
            "messagePayloadFilter=$messagePayloadFilter, refinedCustomTypes=$refinedCustomTypes)"
}
