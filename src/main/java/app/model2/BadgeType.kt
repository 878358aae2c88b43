package app.model2

/**
 * The type strings of a product's badge groups, as the API sends them. Callers compare with
 * value, some ignoring case.
 */
enum class BadgeType(val value: String) {
    PRIMARY("primary"),
    SECONDARY("secondary"),
    PILL("pill"),
}
