package log

/**
 * The area a log line belongs to; its tag is what the output shows.
 */
enum class LogCategory(private val tagName: String) {
    DEFAULT("Chat"),
    API("Chat-API"),
    AUTO_RESENDER("Chat-AutoResender"),
    CHANNEL_SYNC("Chat-ChannelSync"),
    CONNECTION("Chat-Connection"),
    DB("Chat-DB"),
    MESSAGE_SYNC("Chat-MessageSync");

    fun tag(): String = tagName
}
