package params

import channel.IncludeExcludeMode
import channel.ListFilterMode

/**
 * Only code in this module can construct it. equals and copy cover every listed property.
 */
data class GroupChannelChangeLogsParams internal constructor(
    internal val customTypes: List<String>? = null,
    var includeEmpty: Boolean = true,
    var includeFrozen: Boolean = true,
    var includeChatNotification: Boolean = false,

    /**
     * Specifies how AI Agent channels should be handled in the channel change log list.
     * Valid values: [IncludeExcludeMode] (default: EXCLUDE)
     */
    var aiAgentChannelFilter: IncludeExcludeMode = IncludeExcludeMode.EXCLUDE,

    /**
     * Specifies how desk channels should be handled in the channel change log list.
     * Valid values: [ListFilterMode] (default: EXCLUDE)
     */
    var deskChannelFilter: ListFilterMode = ListFilterMode.EXCLUDE
) {
    /**
     * The empty companion lets extension functions be declared on GroupChannelChangeLogsParams
     * itself.
     */
    companion object
}
