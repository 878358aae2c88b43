/*
 * Include or exclude modes by string; from ignores case and falls back to EXCLUDE for anything
 * else.
 */
package channel

import kotlin.text.equals

enum class IncludeExcludeMode(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude");

    companion object {
        fun from(value: String?): IncludeExcludeMode = values().find { it.value.equals(value, true) } ?: EXCLUDE
    }
}
