package app.settings2

import app.model2.FeatureFlags
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.user.UserDTO
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.PrivacySettingsUpdater
import usersettings.UserSettingsState

/**
 * The SettingsViewModel handles the logic and state representation for user settings such as subscription and privacy.
 * It loads user data, processes state changes, and provides functionality to update user preferences.
 *
 * @param getSavedUserUseCase A use case to fetch the currently saved user.
 * @param isSignedInUseCase A use case to check if a user is signed in.
 * @param updateUserSettingsUseCase A use case to update user privacy-related settings.
 */
class SettingsViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val updateUserSettingsUseCase: PrivacySettingsUpdater,
) : ViewModel() {

    /**
     * A [MutableStateFlow] representing the current state of the user's settings.
     */
    val state = MutableStateFlow(UserSettingsState())

    /**
     * A LiveData object built from the [state] flow, exposing the loading flag to consumers reactively.
     */
    val stateLiveData = state.map { userSettingsState: UserSettingsState ->
        userSettingsState.isLoading
    }.asLiveData()

    /**
     * Debouncer instance used for settings update operations, created with a 500 millisecond delay.
     */
    private val debouncer: DebounceHandle = viewModelScope.createDebouncer(500L, viewModelScope)

    /**
     * Initiates loading user data upon ViewModel creation.
     */
    init {
        // Loading starts as soon as the ViewModel is created.
        load()
    }

    /**
     * Launches a coroutine to load the user's saved settings from the [getSavedUserUseCase].
     * Updates the view state with the fetched data, such as subscription and privacy settings.
     *
     * @return A [Job] corresponding to this operation's coroutine, allowing for cancellation if necessary.
     */
    private fun load(): Job = viewModelScope.launch(Dispatchers.IO) {
        val user: UserDTO? = getSavedUserUseCase()

        // A null user or missing notifications block counts as not subscribed.
        val subscribed: Boolean =
            user?.notifications?.marketingNotificationsEnabled
                ?: false

        // Inverted mapping: privacyVisible is false only when visibleOnGiftFeed is explicitly
        // true, so a null user or missing privacy block counts as visible.
        val privacyVisible: Boolean =
            user?.privacy?.visibleOnGiftFeed != true

        // Clearing both flags ends any wait in withTimeout that started before the first load
        // finished.
        state.value = state.value.copy(
            isLoading = false,
            isSaving = false,
            user = user,
            subscribed = subscribed,
            privacyVisible = privacyVisible,
        )
    }

    /**
     * Submits updates to the user's settings using a debounced mechanism,
     * so that only the result of the latest submission is applied.
     *
     * @param payload An optional callback to execute once the update is completed.
     * @return A [Job] corresponding to this coroutine.
     */
    fun update(payload: () -> Unit = {}): Job = viewModelScope.launch {
        // Set before debouncing, so callers waiting in withTimeout also wait out the 500 ms delay.
        state.value = state.value.copy(isSaving = true)

        // The flags are read inside the debounced block, not at submit time, so the request
        // carries the latest toggle values.
        debouncer.submit { count ->
            val shouldNotify: Boolean = state.value.subscribed
            val isVisible: Boolean = state.value.privacyVisible

            updateUserSettingsUseCase.updatePrivacySettings(
                scope = viewModelScope,
                marketingNotificationsEnabled = shouldNotify,
                hideFromGiftFeed = isVisible,
            ) { fetchState ->
                applyUserState(count, payload, fetchState)
            }
        }
    }

    /**
     * Applies the updated user settings to the internal [state] based on the [fetchState] and [callCount].
     * Only processes the latest request and updates the state accordingly.
     *
     * @param callCount The debouncer count of the submission this result belongs to.
     * @param payload Callback to execute upon successful state update.
     * @param fetchState The resultant fetch state containing the updated user data or errors.
     */
    private fun applyUserState(
        callCount: Int,
        payload: () -> Unit,
        fetchState: FetchState,
    ) {
        // Results from an older submission are dropped because a newer one changed the debouncer
        // count. Loading is ignored so isSaving stays true until a final result arrives.
        if (debouncer.currentUpdateCount != callCount || fetchState is FetchState.Loading) return

        // On any result other than Fetched, only the flags are cleared, so subscribed and
        // privacyVisible keep the locally toggled values.
        when (fetchState) {
            is FetchState.Fetched -> {
                // The callback runs only for the latest successful submission, before the state is
                // replaced.
                payload()
                // Assumes a Fetched result always holds a UserDTO. Any other type fails here at
                // runtime.
                val user: UserDTO = fetchState.result as UserDTO

                val subscribed: Boolean =
                    user.notifications?.marketingNotificationsEnabled ?: false

                val privacyVisible: Boolean = user.privacy?.visibleOnGiftFeed != true

                state.value = state.value.copy(
                    isLoading = false,
                    isSaving = false,
                    user = user,
                    subscribed = subscribed,
                    privacyVisible = privacyVisible,
                )

            }

            else -> state.value = state.value.copy(
                isLoading = false,
                isSaving = false,
            )
        }
    }

    /**
     * While the state is saving or loading, marks it as loading and checks again every second,
     * for a maximum of 10 seconds. On timeout the loading flag is cleared. Then runs [block].
     *
     * @param block The block of code to execute after operation completion.
     */
    private suspend fun withTimeout(block: suspend () -> Unit) {
        try {
            // Capped at 10000 ms and polled every 1000 ms, so a waiting caller proceeds after
            // about 10 checks at most.
            withTimeout(10000L) {
                while (state.value.isSaving || state.value.isLoading) {
                    // Raising isLoading while a save is pending lets stateLiveData observers show
                    // progress. The loop then exits only once both flags are cleared, normally by
                    // applyUserState or load.
                    val current: UserSettingsState = state.value
                    if (!current.isLoading) {
                        state.compareAndSet(current, current.copy(isLoading = true))
                    }
                    delay(1000L)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // Only isLoading is cleared on timeout. isSaving may still be true, and block runs
            // anyway.
            state.value = state.value.copy(isLoading = false)
        }
        // Runs after the wait whether it finished or timed out. Any other exception, including
        // cancellation of the caller, skips it.
        block()
    }

    /**
     * Verifies whether the current user is signed in with the [isSignedInUseCase].
     * Invokes the callback on the main dispatcher once the check is complete.
     *
     * @param callback A callback that receives whether the user is signed in.
     * @return A [Job] corresponding to this operation's coroutine.
     */
    fun isSignedIn(callback: (Boolean) -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn: Boolean = isSignedInUseCase()

        // The callback is delivered on the main thread, while the check itself runs on IO.
        withContext(Dispatchers.Main) {
            callback(isSignedIn)
        }
    }

    /**
     * Executes the [onComplete] once the saving state is resolved.
     * Ensures this callback runs on the main dispatcher.
     *
     * @param onComplete A function callback to execute upon completion of saving.
     * @return A [Job] corresponding to this operation's coroutine.
     */
    fun onSaved(onComplete: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        withTimeout {
            // The wait runs on IO, but onComplete always runs on the main thread.
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    /**
     * Executes the [onComplete] when the user logs out, once the saving state is resolved.
     * Also forces the dark theme on.
     *
     * @param onComplete A function callback to execute upon logout.
     * @return A [Job] corresponding to this operation's coroutine.
     */
    fun onLoggedOut(onComplete: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        withTimeout {
            withContext(Dispatchers.Main) {
                // Switched only after the pending save settles or the wait times out.
                FeatureFlags.enableDarkMode()
                onComplete()
            }
        }
    }

    /**
     * Executes the [onComplete] once the user is deemed to have been deleted and the saving state is resolved.
     * Also makes the theme follow the device setting.
     *
     * @param onComplete A function callback to execute upon deletion.
     * @return A [Job] corresponding to this operation's coroutine.
     */
    fun onDeleted(onComplete: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        withTimeout {
            withContext(Dispatchers.Main) {
                FeatureFlags.useDeviceDarkMode()
                onComplete()
            }
        }
    }

    /**
     * Executes the [onComplete] when the process is canceled, once the saving state is resolved.
     * Also forces the light theme.
     *
     * @param onComplete A function callback to execute upon cancellation.
     * @return A [Job] corresponding to this operation's coroutine.
     */
    fun onCanceled(onComplete: () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        withTimeout {
            withContext(Dispatchers.Main) {
                FeatureFlags.disableDarkMode()
                onComplete()
            }
        }
    }

    /**
     * Updates the internal state to reflect whether the user's privacy settings are visible.
     *
     * @param enabled A boolean value indicating whether privacy settings should be visible.
     */
    fun setPrivacyVisible(enabled: Boolean) {
        state.value = state.value.copy(privacyVisible = enabled)
        // Every toggle triggers update(). Toggles within 500 ms of each other result in one
        // request.
        update()
    }

    /**
     * Updates the internal state to reflect whether the user is subscribed to marketing notifications.
     *
     * @param subscribed A boolean value indicating the subscription status.
     */
    fun setSubscribed(subscribed: Boolean) {
        state.value = state.value.copy(subscribed = subscribed)
        update()
    }
}
