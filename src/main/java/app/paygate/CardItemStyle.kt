package app.paygate

/**
 * The trailing control of a PayGateCardItem: a delete button, a check mark, or a chevron.
 */
enum class CardItemStyle {
    TRASH,
    CHECK,
    CHEVRON
}
