package app.deeplink.link

/**
 * How a deep link reached the app: through the app's own scheme, as a web (universal) link, or
 * as something that could not be parsed. The label is what the deep link events log as link_type.
 */
enum class LinkType(val label: String) {
    SCHEMA("schema"),
    UNIVERSAL("universal"),
    UNKNOWN("unknown"),
}
