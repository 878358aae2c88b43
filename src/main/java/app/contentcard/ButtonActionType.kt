package app.contentcard

/**
 * What tapping a content-card component does, as named by the card's "*_action_type" extra
 * (value).
 */
enum class ButtonActionType(val value: String) {
    DEEP_LINK("deeplink"),
    URL("url"),
}
