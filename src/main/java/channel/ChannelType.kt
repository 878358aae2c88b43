/*
 * Channel kinds by their string value; from ignores case and returns GROUP for null or unknown
 * input.
 */
package channel

import kotlin.text.equals

enum class ChannelType(val value: String) {
    OPEN("open"),
    GROUP("group"),
    FEED("feed");

    companion object {
        fun from(value: String?): ChannelType = values().find { it.value.equals(value, true) } ?: GROUP
    }
}
