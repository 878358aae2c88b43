package app.cards.form

import com.galvevo.domain.model.cards.SavedCardDTO

/**
 * Sealed: a when expression over these must cover every subclass, including ones added later.
 */
sealed class SavedCardsAction {

    /**
     * Called when the user wants to add a new card.
     *
     * @property type The type of card to add.
     */
    data class OnAddCardClick(val type: String? = "") : SavedCardsAction()

    /**
     * Called when deletion of a card is requested.
     *
     * @property savedCard The specific card to be deleted.
     */
    data class OnDeleteCardClick(val savedCard: SavedCardDTO) : SavedCardsAction()

    /**
     * Carries the whole card, the same type as OnDeleteCardClick, so the dialog needs no lookup to
     * know its card.
     */
    data class ShowDeleteConfirmationDialog(val savedCard: SavedCardDTO) : SavedCardsAction()
    
    /**
     * Called to navigate back to a previous screen.
     */
    data object BackPressed : SavedCardsAction()

    /**
     * Called to show a toast message.
     *
     * @property message The message to display.
     * @property isError Whether this is an error message.
     */
    data class ShowToast(val message: String, val isError : Boolean) : SavedCardsAction()

    /**
     * Called to retry after an error.
     */
    data object OnErrorRetry : SavedCardsAction()

    /**
     * Called when a card item is clicked.
     *
     * @property savedCard The clicked card.
     */
    data class ItemClick(val savedCard: SavedCardDTO) : SavedCardsAction()
}
