package payment.savedcards.ui

/**
 * The input fields of the add card form, named by CardFormAction.OnFieldFocusChanged so that
 * AddCardViewModel can mark, interact with and revalidate one field at a time.
 */
enum class FieldType {
    CARD_NUMBER,
    NICKNAME,
    CARD_HOLDER_NAME,
    EXPIRY_DATE,
    CVV
}
