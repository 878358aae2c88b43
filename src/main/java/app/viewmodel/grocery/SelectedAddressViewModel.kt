/*
 * Gives a screen the session's selected address, a loading state and an enabled flag derived from
 * it, and fetches the saved user on request. setLoading is the only writer of loadingStateFlow.
 * loadingFlow and isEnabledLiveData are read-only views of it, and the latter maps each state
 * through enabled().
 */
package app.viewmodel.grocery

import address.domain.GetSessionFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.ui.state.LoadingUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SelectedAddressViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val getSavedUserUseCase: GetSavedUserUseCase,
) : ViewModel() {

    val selectedAddressLiveData = streamSelectedAddressUseCase.sessionFlow().asLiveData()

    /**
     * Starts as loading, so the screen stays in its loading state until a setLoading(false) call
     * finishes.
     */
    private val loadingStateFlow = MutableStateFlow(LoadingUiState(isLoading = true))
    val loadingFlow: StateFlow<LoadingUiState> = loadingStateFlow.asStateFlow()


    val isEnabledLiveData = loadingFlow.asLiveData().map {
        it.enabled()
    }

    /**
     * The callback runs after the use case returns, with a null or non-null user, and never runs
     * if viewModelScope is cancelled first.
     */
    fun fetchSavedUser(callback: (com.galvevo.domain.model.user.UserDTO?) -> Unit) {
        viewModelScope.launch {
            val savedUser = getSavedUserUseCase.execute()
            callback(savedUser)
        }
    }

    private var loadingJob: Job? = null

    fun setLoading(isLoading: Boolean): Job {
        // Example: setLoading(false) followed 100 ms later by setLoading(true) cancels the pending
        // false, so loading stays on.
        loadingJob?.cancel()
        return viewModelScope.launch {
            // Turning loading off waits 300 ms, but turning it on is immediate. A later
            // setLoading call cancels any update still pending, so the latest call wins.
            if (!isLoading) {
                delay(300)
            }
            loadingStateFlow.value =
                loadingStateFlow.value.withLoading(isLoading = isLoading)
        }.also { loadingJob = it }
    }

}
