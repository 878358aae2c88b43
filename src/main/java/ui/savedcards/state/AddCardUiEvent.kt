package ui.savedcards.state

/**
 * What the add-card form reports to its screen: field edits, focus leaving a field, the save
 * toggle and the submit button.
 */
sealed class AddCardUiEvent {

    // --- Input field changes ---
    data class OnCardHolderNameChanged(val cardHolderName: String) : AddCardUiEvent()
    data class OnCardNumberChanged(val cardNumber: String) : AddCardUiEvent()
    data class OnExpiryDateChanged(val expiryDate: String) : AddCardUiEvent()
    data class OnCvvChanged(val cvv: String) : AddCardUiEvent()
    data class OnNicknameChanged(val nickname: String) : AddCardUiEvent()
    data class OnSaveToggleChange(val isChecked: Boolean) : AddCardUiEvent()

    // --- Focus leaving a field ---
    data object OnCardNumberFocusChange : AddCardUiEvent()
    data object OnCvvFocusChange : AddCardUiEvent()

    /**
     * isWalletLink is true when the card is added without the save toggle, that is to link it to
     * the wallet; the messages are shown after the save succeeds or fails.
     */
    data class OnSubmit(
        val isWalletLink: Boolean,
        val isWalletPayment: Boolean,
        val successMessage: String,
        val failureMessage: String
    ) : AddCardUiEvent()
}
