/*
 * Holds the search button's UI state for a vertical chosen by the caller and fills its rotating
 * hints with promotional texts for that vertical. setVerticalSourceAndHint stores the fallback
 * hint and the vertical. fetchBriroLio puts the hints back to that fallback, then requests texts
 * using the vertical's tags. onBriroLioResult replaces the hints only when a Fetched result brings
 * at least one text, and it also starts the animation. State reaches callers only through a
 * read-only StateFlow.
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

class VerticalBriroLioViewModel(
    private val getBriroLioUseCase: GetBriroLioUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(value = GlobalSearchButtonUIState())
    val state: StateFlow<GlobalSearchButtonUIState> = _state.asStateFlow()
    /**
     * Starts as UNKNOWN and can only be changed inside this class. A fetchBriroLio made before
     * setVerticalSourceAndHint therefore sends UNKNOWN's tags.
     */
    var vertical: SearchCategory = SearchCategory.UNKNOWN
        private set
    private var fallbackHint: String = ""


    /**
     * An empty results list or any state other than Fetched leaves the hints as they are, and the
     * cast throws if result is not a BriroLioResponseDTO.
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
        // The tags are read from vertical when the request is built, so a later vertical change
        // does not touch a request that is already running, though its result still replaces the
        // hints.
        getBriroLioUseCase.execute(
            viewModelScope, BriroLioRequest(vertical.tags)
        ) { result ->
            onBriroLioResult(result)
        }
    }

    fun logError(exception: Exception) {
        // The state's errorMessage goes into the Crashlytics log ahead of the recorded exception.
        FirebaseCrashlytics.getInstance().log(_state.value.errorMessage)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Call before fetchBriroLio: sets the fallback hint and the vertical used for the
     * request tags, and mirrors the vertical into the UI state.
     */
    fun setVerticalSourceAndHint(vertical: SearchCategory, source: String, hint: String) {
        this@VerticalBriroLioViewModel.fallbackHint = hint
        this@VerticalBriroLioViewModel.vertical = vertical
        // The new hint is at once the only hint, so the button shows it before any fetch
        // completes.
        _state.value = _state.value.copy(
            hints = listOf(hint),
            vertical = vertical,
            source = source
        )
    }
}
