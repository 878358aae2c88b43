package app.analytics.cards

/**
 * The part of a content card the user tapped, logged as tap_location.
 */
enum class CardComponent(val value: String) {
    CARD("card"),
    IMAGE("image"),
    BUTTON("button"),
}
