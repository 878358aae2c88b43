package app.message

/**
 * Which replies a message list includes: none, all of them, or only those also sent to the
 * channel.
 */
enum class ReplyType(val value: String) {
    NONE("none"),
    ALL("all"),
    ONLY_REPLY_TO_CHANNEL("only_reply_to_channel")
}
