/*
 * Keeps the settings screen state in one MutableStateFlow. It is filled once from the saved user
 * at construction, then changed by the toggle setters and by save results. Each toggle marks the
 * state as saving and hands a debounced save to the update use case, and only the newest
 * submission's final result is written back. The run*Action methods wait, for at most 10 seconds,
 * until no save or load is in flight, then invoke their callbacks on the main thread. uiState
 * gives the view only the isLoading flag, as LiveData.
 */
package com.galvevo.food.ui.settings.viewmodel

import app.analytics7.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import debounce.DebouncerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import resource.Resource
import support.MapStyleSupport
import uistate.SettingsState
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import usecase.UpdateUserSettingsUseCase

class SettingsViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) : ViewModel() {

    val state: MutableStateFlow<SettingsState> = MutableStateFlow(SettingsState())
    val uiState: LiveData<Boolean> = state.map { currentState ->
        currentState.isLoading
    }.asLiveData()
    private val debouncer = DebouncerFactory.create(viewModelScope, 500L, viewModelScope)

    init {
        loadUser()
    }

    /**
     * Queries sign-in on Dispatchers.IO, then switches to Dispatchers.Main so the callback can
     * touch views.
     */
    fun observeSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn = isSignedInUseCase.execute()
        withContext(Dispatchers.Main) {
            callback.invoke(isSignedIn)
        }
    }

    fun runSignedInAction(onComplete: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        withLoadingTimeout {
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    /**
     * Uses the same wait as runSignedInAction, then calls MapStyleSupport.sync on the main thread
     * before the callback.
     */
    fun runSettingsAction(onComplete: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        withLoadingTimeout {
            withContext(Dispatchers.Main) {
                MapStyleSupport.sync()
                onComplete()
            }
        }
    }

    fun runPrivacyAction(onComplete: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        withLoadingTimeout {
            withContext(Dispatchers.Main) {
                MapStyleSupport.refresh()
                onComplete()
            }
        }
    }

    fun runNotificationAction(onComplete: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        withLoadingTimeout {
            withContext(Dispatchers.Main) {
                MapStyleSupport.reload()
                onComplete()
            }
        }
    }

    fun setMarketingEnabled(enabled: Boolean) {
        state.value = state.value.copy(subscribed = enabled)
        submitDebounced()
    }

    fun setSubscribed(subscribed: Boolean) {
        state.value = state.value.copy(marketingEnabled = subscribed)
        submitDebounced(
            onUpdateComplete = {
                AnalyticsTracker.logSubscribed(subscribed)
            }
        )
    }

    // Waits up to 10 seconds for a pending save to finish, then runs the action.
    private suspend fun withLoadingTimeout(onComplete: suspend () -> Unit) {
        try {
            withTimeout(10_000) {
                // Polls once a second. For example, a save that finishes 2.5 s in is seen at the 3
                // s check, so the action runs at about 3 s.
                while (state.value.isSaving || state.value.isLoading) {
                    val current = state.value
                    if (!current.isLoading) {
                        // compareAndSet writes only if the state is unchanged since it was read,
                        // so a save result that lands in between is not overwritten.
                        state.compareAndSet(current, current.copy(isLoading = true))
                    }
                    delay(1_000)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // On timeout only isLoading is cleared, isSaving is left as it is, and the action
            // below still runs.
            state.value = state.value.copy(isLoading = false)
        }

        onComplete.invoke()
    }

    private fun loadUser() = viewModelScope.launch(Dispatchers.IO) {
        val user = getSavedUserUseCase.execute()
        // With no saved user, marketingEnabled becomes false and subscribed becomes true, because
        // visibleOnGiftFeed is not true.
        state.value = state.value.copy(
            isLoading = false,
            isSaving = false,
            user = user,
            marketingEnabled = user?.notifications?.marketingNotificationsEnabled ?: false,
            subscribed = user?.privacy?.visibleOnGiftFeed != true
        )
    }

    private fun submitDebounced(onUpdateComplete: () -> Unit = {}) =
        viewModelScope.launch {
            // This is set before the debounced block, so a run*Action started meanwhile waits for
            // this save.
            state.value = state.value.copy(isSaving = true)
            debouncer.submit {
                // The values are read inside the debounced block, so several quick toggles are
                // sent as one save of the latest values.
                val subscribed = state.value.subscribed
                val marketingEnabled = state.value.marketingEnabled
                updateUserSettingsUseCase.execute(viewModelScope, subscribed, marketingEnabled) { result ->
                    // Only the latest submission updates the state.
                    if (debouncer.currentId == it && result !is Resource.Loading) {
                        // On success the returned user replaces the state and both toggles are
                        // derived again from it. Any other final result only clears the busy flags
                        // and leaves the toggles as set.
                        if (result is Resource.ResourceSuccess) {
                            onUpdateComplete.invoke()
                            state.value = state.value.copy(
                                isLoading = false,
                                isSaving = false,
                                user = result.data,
                                marketingEnabled = result.data.notifications?.marketingNotificationsEnabled ?: false,
                                subscribed = result.data.privacy?.visibleOnGiftFeed != true
                            )
                        } else {
                            state.value = state.value.copy(isLoading = false, isSaving = false)
                        }
                    }
                }
            }
        }
}
