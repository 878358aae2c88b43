package payment.savedcards.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.form.CardDetailAction
import app.fetch.FetchState
import cardstate.ManageCardUiState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import savedcards3.SavedCardDeleter
import savedcards3.SavedCardUpdater

/**
 * Manage card screen: holds the one saved card the screen was opened with, renames it or makes it
 * the default (PUT saved_cards/{uuid}), and deletes it (DELETE saved_cards/{uuid}).
 *
 * Outcomes the fragment acts on (delete succeeded or failed, back) go out through events, which
 * the fragment clears once handled.
 */
class SavedCardViewModel(
    private val updateSavedCardUseCase: SavedCardUpdater,
    private val deleteSavedCardUseCase: SavedCardDeleter,
) : ViewModel() {

    private val uiState = MutableStateFlow(ManageCardUiState())
    val state: StateFlow<ManageCardUiState> = uiState

    private val eventState = MutableStateFlow<CardDetailAction?>(null)
    val events: StateFlow<CardDetailAction?> = eventState

    /** The payment provider of the card, reported with the remove-card analytics event. */
    val provider: String?
        get() = uiState.value.cardDetails?.provider

    fun loadSavedCard(card: SavedCardDTO) {
        uiState.update { it.copy(cardDetails = card) }
    }

    fun clearEvent() {
        eventState.value = null
    }

    fun onEvent(action: CardDetailAction) {
        when (action) {
            is CardDetailAction.DeleteCard -> deleteCard()
            is CardDetailAction.UpdateCardDetails -> updateCard(action.nickname, action.isDefault)
            is CardDetailAction.ShowToast -> uiState.update {
                it.copy(toastMessage = action.message, isErrorToast = action.isError)
            }
            else -> eventState.value = action
        }
    }

    private fun errorMessageOf(error: Any?): String? =
        (error as? ErrorResponseDTO)?.error?.friendlyMessage

    private fun deleteCard() {
        uiState.update { it.copy(isLoading = true, errorMessage = null) }
        deleteSavedCardUseCase.deleteCard(
            viewModelScope,
            uiState.value.cardDetails?.uuid.orEmpty()
        ) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    uiState.update { it.copy(isLoading = false, deleteSuccess = true) }
                    eventState.value = CardDetailAction.OnCardDeletedSuccessfully
                }

                is FetchState.Error -> {
                    uiState.update {
                        it.copy(isLoading = false, errorMessage = errorMessageOf(result.error))
                    }
                    eventState.value = CardDetailAction.OnCardDeleteFailed
                }

                else -> {}
            }
        }
    }

    /**
     * Sends the card with the new nickname and default flag. On success the edited card becomes
     * the one shown, and the screen confirms the save once isLoading drops with no error.
     */
    private fun updateCard(nickname: String, isDefault: Boolean) {
        val card = (uiState.value.cardDetails ?: SavedCardDTO()).copy(label = nickname, isDefault = isDefault)
        uiState.update { it.copy(isLoading = true, errorMessage = null) }
        updateSavedCardUseCase.updateCard(viewModelScope, card.uuid.orEmpty(), card) { result ->
            when (result) {
                is FetchState.Fetched -> uiState.update {
                    it.copy(isLoading = false, cardDetails = card)
                }

                is FetchState.Error -> uiState.update {
                    it.copy(isLoading = false, errorMessage = errorMessageOf(result.error))
                }

                else -> {}
            }
        }
    }
}
