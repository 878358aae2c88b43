package app.analytics.cards

/**
 * The layout of a Braze content card, logged as card_type.
 */
enum class CardLayout(val value: String) {
    IMAGE_ONLY("image_only"),
    IMAGE_AND_LOGO("image_and_logo"),
    LOGO_ONLY("logo_only"),
}
