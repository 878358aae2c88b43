/*
 * Holds the saved cards screen's list, pagination numbers and screen texts, and derives from the
 * list, loading flag and error message whether the list, empty or error view applies.
 */
package cardstate

import com.galvevo.domain.model.cards.SavedCardDTO

/**
 * UI state of the saved cards screen
 */
data class SavedCardsUiState(
    // State management
    val isLoading: Boolean = false,
    val errorMessage: String? = null,

    // Saved cards data
    val savedCards: List<SavedCardDTO> = emptyList(),

    // Pagination
    val limit: Int? = null,
    val offset: Int? = null,
    val total: Int? = null,

    // UI texts
    val title: String = "",
    val subtitle: String = "",
    val showAddCardButton: Boolean = false,
    val buttonText: String = "",
) {
    /**
     * True only with at least one card, no load running and no error message.
     */
    val isShowingSavedCards:Boolean
        get() = savedCards.isNotEmpty() && !isLoading && errorMessage == null

    /**
     * Never true together with isShowingSavedCards, and both are false while loading or on error.
     */
    val isEmptyState:Boolean
        get() = savedCards.isEmpty() && !isLoading && errorMessage == null

    /**
     * Any non-null message counts, even while isLoading is true.
     */
    val hasErrorMessage:Boolean
        get() = errorMessage != null

}
