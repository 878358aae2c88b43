/*
 * List filter modes by string; from ignores case and falls back to EXCLUDE for anything else.
 */
package channel

import kotlin.text.equals

enum class ListFilterMode(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude");

    companion object {
        fun from(value: String?): ListFilterMode = values().find { it.value.equals(value, true) } ?: EXCLUDE
    }
}
