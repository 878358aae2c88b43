/*
 * Holds the UI state of the grocery search button and fills its rotating hints with promotional
 * texts. setSourceAndHint sets one fallback hint and the source. fetchBriroLio puts the hints back
 * to that fallback, then requests texts for the grocery tags, and onBriroLioResult swaps in the
 * fetched texts and starts the animation. Callers read the state only through the read-only
 * StateFlow, and any result other than a non-empty Fetched one leaves it unchanged.
 */
package brirolio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fetch.FetchState
import app.model2.SearchCategory
import app.search.state.GlobalSearchButtonUIState
import app.search.usecase.GetBriroLioUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.search.promotional_text.BriroLioRequest
import com.galvevo.domain.model.search.promotional_text.BriroLioResponseDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BriroLioViewModel(
    private val getBriroLioUseCase: GetBriroLioUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(value = GlobalSearchButtonUIState())
    val state: StateFlow<GlobalSearchButtonUIState> = _state.asStateFlow()
    /**
     * This is the hint that fetchBriroLio restores once hints exist, and it stays empty until
     * setSourceAndHint runs.
     */
    private var fallbackHint: String = ""


    /**
     * Only a Fetched result with at least one text changes the state. An empty list keeps whatever
     * hints and animation flag fetchBriroLio left, and the cast throws if result is not a
     * BriroLioResponseDTO.
     */
    private fun onBriroLioResult(resource: FetchState) {
        when (resource) {
            is FetchState.Fetched -> {
                val promotionalTexts = (resource.result as BriroLioResponseDTO).results
                val hints = promotionalTexts.map { it.value }
                if (hints.isNotEmpty()) {
                    _state.value = _state.value.copy(
                        hints = hints,
                        startAnimation = true,
                        hintsLoaded = true
                    )
                }
            }

            else -> {}
        }
    }

    fun fetchBriroLio() {
        // reset hints to only the fallback hint if they have been loaded once
        if (_state.value.hints.isNotEmpty()) {
            _state.value = _state.value.copy(
                hints = listOf(fallbackHint), startAnimation = false
            )
        }
        // The request runs in viewModelScope, so it is bound to the ViewModel's lifetime, and its
        // result is passed on to onBriroLioResult.
        getBriroLioUseCase.execute(
            viewModelScope, BriroLioRequest(SearchCategory.GROCERY.tags)
        ) { result ->
            onBriroLioResult(result)
        }
    }

    fun logError(exception: Exception) {
        // The state's errorMessage is logged to Crashlytics before the exception is recorded, so
        // the message sits in the log next to that exception.
        FirebaseCrashlytics.getInstance().log(_state.value.errorMessage)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    fun setSourceAndHint(source: String, hint: String) {
        // Call before fetchBriroLio so a refetch resets to this hint; requests here always
        // use the grocery tags.
        this@BriroLioViewModel.fallbackHint = hint
        // The vertical in the UI state is fixed to GROCERY, which matches the tags that
        // fetchBriroLio sends.
        _state.value = _state.value.copy(
            hints = listOf(hint),
            vertical = SearchCategory.GROCERY,
            source = source
        )
    }
}
