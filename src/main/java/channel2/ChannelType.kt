/*
 * Lists the channel kinds, each with its wire value and a weight. findByValue ignores case when
 * matching values and returns null when none matches.
 */
package channel2

enum class ChannelType(val value: String, val weight: Int) {
    Chat("chat", 1000),
    Feed("feed", 900),
    ChatApi("chat_api", 900),
    ;

    companion object {
        private val all = ChannelType.values().toList()
        fun getAll(): List<ChannelType> = all
        fun findByValue(value: String): ChannelType? = ChannelType.values().find { it.value.equals(value, true) }
    }
}
