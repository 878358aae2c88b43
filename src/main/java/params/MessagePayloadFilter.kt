package params

/**
 * Which optional parts of each message the server includes in a message list: meta arrays,
 * reactions, the parent message of a reply, thread info and poll details. All are left out unless
 * asked for.
 */
data class MessagePayloadFilter(
    var includeMetaArray: Boolean = false,
    var includeReactions: Boolean = false,
    var includeParentMessageInfo: Boolean = false,
    var includeThreadInfo: Boolean = false,
    var includePollDetails: Boolean = false,
)
