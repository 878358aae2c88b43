/*
 * Names the field types by lowercase strings; parse ignores case, so "Regex" gives REGEX, and null
 * or an unmatched name gives UNKNOWN.
 */
package app.cachehandler

internal enum class FieldType(val value: String) {
    NUMBER("number"),
    ENUM("enum"),
    TEXT("text"),
    REGEX("regex"),
    DECIMAL_PLACE("decimal_place"),
    UNKNOWN("unknown");

    internal companion object {
        fun parse(value: String?): FieldType {
            return values().find { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
