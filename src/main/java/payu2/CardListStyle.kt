package payu2

/**
 * Layout of a PayUCardItem: COMPACT shows the brand icon and a plain border; EXPANDED shows a
 * check button on editable or removable cards and highlights the border of a checked card.
 */
enum class CardListStyle {
    COMPACT,
    EXPANDED
}
