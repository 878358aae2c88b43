package payment.savedcards.ui

/**
 * Card brand of the add card form. Like getCardIconRes and AddCardViewModel.detectCardType, the
 * brand is read from the first digit only: 3 is AMEX, 4 is VISA, 5 is MASTERCARD, anything else
 * (an empty number included) is UNKNOWN. label is the scheme name sent as SavedCardDTO.cardType.
 */
enum class CardType(val label: String) {
    VISA("Visa"),
    MASTERCARD("Mastercard"),
    AMEX("American Express"),
    UNKNOWN("Unknown");

    companion object {
        fun fromNumber(number: String): CardType = when {
            number.startsWith("3") -> AMEX
            number.startsWith("5") -> MASTERCARD
            number.startsWith("4") -> VISA
            else -> UNKNOWN
        }

        fun fromCardNumber(cardNumber: String): CardType = fromNumber(cardNumber)
    }
}
