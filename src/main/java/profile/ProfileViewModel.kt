/*
 * Backs a profile screen: on creation it starts a user sync and three collectors that copy an
 * unviewed content-card count and two config flows into observable state, all in viewModelScope so
 * they stop when the ViewModel is cleared. loadUser checks sign-in off the main thread, sets the
 * two visibility flags, then publishes the saved user's name and email if one exists.
 * checkSignedIn hands the sign-in state to a callback on the main thread, and logout runs two
 * logout steps in order.
 */
package profile

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.braze.ContentCardsBadgeUpdater
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import app.remoteconfig.ConfigEventFlowProvider
import app.remoteconfig.ConfigStatusFlowProvider
import app.util.SafeRunner
import app.util2.getFullName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.logout.LogoutHelper
import user.sync.UserSync

class ProfileViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val brazeContentCardCountUseCase: ContentCardsBadgeUpdater,
    private val getDorrirexGroupProfileScreenTextUseCase: ConfigEventFlowProvider,
    private val getSyvoVexProfileMenuTitleUseCase: ConfigStatusFlowProvider,
    private val connectFirestoreUseCase: UserSync,
) : ViewModel() {

    /**
     * Starts at 0 so observers get a count before the badge flow emits; postValue lets the
     * collector write from any thread.
     */
    private val badgeCountLiveData = MutableLiveData(0)
    val badgeCount: LiveData<Int> get() = badgeCountLiveData
    private val cardCountState = MutableStateFlow<String?>(null)
    val cardCountFlow: StateFlow<String?> get() = cardCountState

    private val emailState = MutableStateFlow<String?>(null)
    val emailFlow: StateFlow<String?> get() = emailState


    /**
     * Both start as GONE, so neither section shows until loadUser has run.
     */
    val signedInVisibility = MutableLiveData(View.GONE)
    val signedOutVisibility = MutableLiveData(View.GONE)

    val displayName = MutableLiveData<String?>("")
    val email = MutableLiveData<String?>("")

    init {
        viewModelScope.launch {
            connectFirestoreUseCase.launchSync(viewModelScope)
        }
        viewModelScope.launch {
            // collectLatest cancels handling of an older count when a newer one arrives, so the
            // latest value is the one posted.
            brazeContentCardCountUseCase.unviewedCountFlow(viewModelScope).collectLatest {
                badgeCountLiveData.postValue(it)
            }
        }
        viewModelScope.launch {
            // Values from this config flow feed emailFlow, which is separate from the email
            // LiveData that loadUser fills from the saved user.
            getSyvoVexProfileMenuTitleUseCase.createFlow().collectLatest {
                emailState.emit(it)
            }
        }
        viewModelScope.launch {
            getDorrirexGroupProfileScreenTextUseCase.createFlow().collectLatest {
                cardCountState.emit(it)
            }
        }
    }

    /**
     * Returns the Job; lookups run on IO while every LiveData value write switches to Main, since
     * setting value off the main thread throws.
     */
    fun loadUser() = viewModelScope.launch(Dispatchers.IO) {
        // Visibility flags are toggled on the main thread depending on the sign-in state
        if (isSignedInUseCase.isSignedIn().not()) {
            withContext(Dispatchers.Main) {
                signedInVisibility.value = View.VISIBLE
                signedOutVisibility.value = View.GONE
            }
            return@launch
        }
        withContext(Dispatchers.Main) {
            signedInVisibility.value = View.GONE
            signedOutVisibility.value = View.VISIBLE
        }
        // With no saved user, displayName and email keep their previous values, which are "" on
        // first load.
        val userDto = getSavedUserUseCase.getSavedUser() ?: return@launch
        withContext(Dispatchers.Main) {
            displayName.value = userDto.getFullName()
            email.value = userDto.profile?.email
        }
    }

    fun checkSignedIn(callback: (Boolean) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase.isSignedIn()
            withContext(Dispatchers.Main) {
                callback(isSignedIn)
            }
        }

    /**
     * The LogoutHelper step finishes before the use case starts; onComplete is handed to
     * logoutUseCase, so whether it runs depends on that call.
     */
    fun logout(onComplete: () -> Unit) = viewModelScope.launch {
        SafeRunner.runSuspendLogged {
            LogoutHelper.logOut()
        }
        SafeRunner.runLogged {
            logoutUseCase.logout(viewModelScope) { onComplete() }
        }
    }
}
