/*
 * Maps channel scope strings to constants; from ignores case and returns ALL for null or unknown
 * input.
 */
package channel

import kotlin.text.equals

enum class ChannelScope(val value: String) {
    ALL("all"),
    SUPER_CHANNEL_ONLY("super"),
    BROADCAST_CHANNEL_ONLY("broadcast_only"),
    EXCLUSIVE_CHANNEL_ONLY("exclusive_only"),
    NONSUPER_CHANNEL_ONLY("nonsuper");

    companion object {
        fun from(value: String?): ChannelScope = values().find { it.value.equals(value, true) } ?: ALL
    }
}
