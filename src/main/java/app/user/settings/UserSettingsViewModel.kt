/*
 * Lets the UI load the saved user, update the profile or password, and log out. All work is
 * launched in viewModelScope, so it is cancelled when the ViewModel is cleared. Profile and
 * password updates return a FetchState through the use cases, and the private report methods turn
 * it into a (user, error) callback pair. Errors also go to Crashlytics.
 */
package app.user.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.LogoutUseCase
import app.domain.session.PasswordUpdater
import app.domain.session.UserUpdateUseCase2
import app.fetch.FetchState
import app.util.SafeRunner
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.logout.LogoutHelper

class UserSettingsViewModel(

    private val updateUserUseCase: UserUpdateUseCase2,

    private val updatePasswordUseCase: PasswordUpdater,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val logoutUseCase: LogoutUseCase

) : ViewModel() {

    private suspend fun fetchSavedUser(): UserDTO? {
        return getSavedUserUseCase.execute()
    }

    /**
     * Runs the lookup on the IO dispatcher, then switches to Main so onResult can touch the UI. A
     * saved user whose firstName is null is reported as null, the same as having no user.
     */
    fun loadCurrentUser(onResult: (UserDTO?) -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        val user = fetchSavedUser()
        if (user?.firstName != null) {
            withContext(Dispatchers.Main) { onResult(user) }
        } else {
            withContext(Dispatchers.Main) { onResult(null) }
        }
    }

    /**
     * LogoutHelper's suspend logout finishes before logoutUseCase.logout is called. Each call is
     * wrapped in SafeRunner, and the use case gets viewModelScope and an empty completion
     * callback.
     */
    fun logout() = viewModelScope.launch {
        SafeRunner.runSuspendLogged({
            LogoutHelper.logOut()
        })
        SafeRunner.runLogged(block = { logoutUseCase.logout(viewModelScope) { } })
    }

    fun updatePassword(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) = updatePasswordUseCase.updatePassword(
        viewModelScope, password,
        onResult = { resource -> reportResult(onResult, resource) })

    fun updateUser(user: UserDTO, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) = updateUserUseCase.updateUser2(viewModelScope, user, onResult = { resource -> reportUserResult(onResult, resource) })

    /**
     * A Fetched state is cast to UserDTO and an Error state to ErrorResponseDTO, so a payload of
     * any other type throws ClassCastException. The callback runs before Crashlytics records a
     * Throwable built from the error's toString. Any other FetchState is ignored, and onResult is
     * not called for it.
     */
    private fun reportResult(
        onResult: (UserDTO?, ErrorResponseDTO?) -> Unit,
        resource: FetchState
    ) {
        when (resource) {
            is FetchState.Fetched -> {
                val userDTO = resource.result as UserDTO
                onResult(userDTO, null)
            }

            is FetchState.Error -> {
                val error = resource.error as ErrorResponseDTO
                onResult(null, error)
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                    .recordException(Throwable(error.toString()))
            }

            else -> Unit
        }
    }

    /**
     * Handles profile-update results exactly like reportResult handles password results.
     */
    private fun reportUserResult(
        onResult: (UserDTO?, ErrorResponseDTO?) -> Unit,
        resource: FetchState
    ) {
        when (resource) {
            is FetchState.Fetched -> {
                val userDTO = resource.result as UserDTO
                onResult(userDTO, null)
            }

            is FetchState.Error -> {
                val error = resource.error as ErrorResponseDTO
                onResult(null, error)
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
                    .recordException(Throwable(error.toString()))
            }

            else -> Unit
        }
    }
}
