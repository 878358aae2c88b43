/*
 * Holds the saved-cards screen state and its one-shot UI actions. The loader, the deleter and the
 * remote-config use case run in viewModelScope and return results through callbacks. Those
 * callbacks copy new values into cardsState, so config fields and card-list fields exist side by
 * side. actionState holds at most one pending action, such as a toast or a dialog, until
 * clearAction sets it to null. A successful delete triggers a reload.
 */
package payment.savedcards.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.form.SavedCardsAction
import app.checkout.RemoteConfigUseCase
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.SavedCardsResponseDTO
import com.galvevo.domain.model.saved_cards.PayGateCardDetailsConfigDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import cardstate.SavedCardsUiState
import savedcards3.SavedCardDeleter
import savedcards3.SavedCardsLoader

class SavedCardsViewModel(
    private val getSavedCardsUseCase: SavedCardsLoader,
    private val deleteSavedCardUseCase: SavedCardDeleter,
    private val getPayGateCardDetailsConfigUseCase: RemoteConfigUseCase
) : ViewModel() {

    /**
     * Starts with isLoading true; this class starts no load on creation, and only refresh or
     * OnErrorRetry starts one.
     */
    private val cardsState = MutableStateFlow(SavedCardsUiState(isLoading = true))
    val cardsStateFlow: StateFlow<SavedCardsUiState> = cardsState

    /**
     * Null means no action is pending; each new assignment replaces any action that was not
     * cleared.
     */
    private val actionState = MutableStateFlow<SavedCardsAction?>(null)
    val actionStateFlow: StateFlow<SavedCardsAction?> = actionState

    /**
     * Recomputed on every successful load; true when any card has isDefault true.
     */
    private var hasDefaultCard = false

    /**
     * The saved cards list is not searched: the page request carries no keyword and no query
     * type, so the whole list is loaded.
     */
    private var pageKey: String? = null
    private var pageQueryType: String? = null

    fun key(): String? = pageKey

    fun queryType(): String? = pageQueryType

    private fun onDeleteResult(
        successMessage: String,
        errorMessage: String,
        resource: FetchState,
    ) {
        // A successful delete reloads the list and then posts a success toast; Loading and other
        // states post nothing.
        when (resource) {
            is FetchState.Fetched -> {
                refresh()
                actionState.value = SavedCardsAction.ShowToast(successMessage, isError = false)
            }

            is FetchState.Error -> {
                actionState.value = SavedCardsAction.ShowToast(errorMessage, isError = true)
            }

            else -> {}
        }
    }

    fun deleteCard(savedCard: SavedCardDTO, successMessage: String, errorMessage: String) {
        deleteSavedCardUseCase.deleteCard(
            viewModelScope,
            savedCard.uuid.orEmpty()
        ) { resource :FetchState ->
            onDeleteResult(successMessage, errorMessage, resource)
        }
    }

    private fun onPayGateConfigResult(
        result: FetchState
    ){
        // Only a Fetched result changes state; an error keeps the existing title, subtitle and
        // button fields.
        if (result is FetchState.Fetched){
            val config = result.result as PayGateCardDetailsConfigDTO
            // Copying keeps the cards and loading flags set by onSavedCardsResult.
            cardsState.value = cardsState.value.copy(
                title = config.title,
                subtitle = config.subTitle,
                showAddCardButton = config.showAddCardButton,
                buttonText = config.buttonText
            )
        }
    }

    fun loadPayGateConfig() {
        getPayGateCardDetailsConfigUseCase.fetchRemoteConfig(
            viewModelScope
        ) { result :FetchState -> onPayGateConfigResult(result) }
    }

//     PayGate cards
    fun countPayGateCards(): Int {
        // Counts over the current state, so the result is 0 until a load stores cards; providers
        // are trimmed and lowercased, and cards with a null provider are never counted.
        return cardsStateFlow.value.savedCards
            .count {
                it.provider?.trim()?.lowercase() ==
                        SavedCardDTO.Provider.PAYGATE.value
            }
    }

// PayU cards
    fun countPayUCards(): Int {
        val cards = cardsStateFlow.value.savedCards
        return cards.count {
            it.provider?.trim()?.lowercase() == SavedCardDTO.Provider.PAYU.value
        }
    }


    private fun loadSavedCards() {
        // Copies the state, so fields set by onPayGateConfigResult are kept while reloading.
        cardsState.value = cardsState.value.copy(isLoading = true, errorMessage = null)

        // Each result the loader reports is handled by onSavedCardsResult.
        getSavedCardsUseCase.loadCards(viewModelScope) { resource :FetchState ->
            onSavedCardsResult(resource)
        }
    }

    private fun onSavedCardsResult(
        resource: FetchState
    ) {
        when (resource) {
            is FetchState.Loading -> {
                cardsState.value = cardsState.value.copy(isLoading = true)
            }

            is FetchState.Fetched -> {
                // Null items count as an empty list, which clears the shown cards and sets
                // hasDefaultCard to false.
                val payload = resource.result as SavedCardsResponseDTO
                val cards = payload.items ?: emptyList()
                hasDefaultCard = cards.any { it.isDefault == true }

                cardsState.value = cardsState.value.copy(
                    isLoading = false,
                    savedCards = cards
                )
            }

            is FetchState.Error -> {
                // If the response has no friendly message, errorMessage stays null and the screen
                // gets no error text.
                val error = resource.error as ErrorResponseDTO
                cardsState.value = cardsState.value.copy(
                    isLoading = false,
                    errorMessage = error.error?.friendlyMessage
                )
            }

            else -> {
                // Any other state only stops loading and keeps the current cards and error.
                cardsState.value = cardsState.value.copy(isLoading = false)
            }
        }
    }

    fun clearAction() {
        actionState.value = null
    }

    fun refresh() {
        loadSavedCards()
    }

    /**
     * Most events are passed back through actionState for the screen to handle. OnErrorRetry
     * reloads instead. A delete click only asks for a confirmation dialog, and deleteCard is what
     * actually deletes the card.
     */
    fun onEvent(event: SavedCardsAction) {
        when (event) {

            is SavedCardsAction.BackPressed ->
                actionState.value = SavedCardsAction.BackPressed

            is SavedCardsAction.OnAddCardClick ->
                actionState.value = SavedCardsAction.OnAddCardClick(event.type)

            is SavedCardsAction.OnErrorRetry ->
                loadSavedCards()

            is SavedCardsAction.ItemClick ->
                actionState.value = SavedCardsAction.ItemClick(event.savedCard)

            is SavedCardsAction.OnDeleteCardClick ->
                actionState.value =
                    SavedCardsAction.ShowDeleteConfirmationDialog(event.savedCard)

            else -> Unit // Ignore other actions if needed
        }
    }

}
