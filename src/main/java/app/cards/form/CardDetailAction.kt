package app.cards.form

/**
 * Sealed, so each exhaustive when needs a branch for every action listed here.
 */
sealed class CardDetailAction {
    /**
     * Requests deletion of the card.
     */
    data object DeleteCard : CardDetailAction()

    /**
     * Updates the card's details.
     *
     * @property nickname The new nickname for the card.
     * @property isDefault The new default status for the card.
     */
    data class UpdateCardDetails(val nickname: String, val isDefault: Boolean) : CardDetailAction()

    /**
     * Called to show a toast message.
     *
     * @property message The message to display.
     * @property isError Whether this is an error message.
     */
    data class ShowToast(val message: String, val isError: Boolean) : CardDetailAction()

    /** Called to navigate back. */
    data object BackPressed : CardDetailAction()
    /**
     * Outcome actions carry no data, so a delete failure reports no reason or response code,
     * unlike OnCardAddFailed.
     */
    data object OnCardDeletedSuccessfully : CardDetailAction()
    data object OnCardDeleteFailed : CardDetailAction()
}
