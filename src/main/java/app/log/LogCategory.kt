package app.log

/**
 * Area of the chat SDK a log line belongs to. The tag is what reaches logcat.
 */
enum class LogCategory(val tag: String) {
    DEFAULT("Chat"),
    DB("Chat-DB"),
    AUTO_RESENDER("Chat-AutoResender"),
    CHANNEL_SYNC("Chat-ChannelSync"),
    MESSAGE_SYNC("Chat-MessageSync");
}
