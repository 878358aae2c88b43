/*
 * AccountViewModel runs account actions as coroutines in viewModelScope: checking sign-in, logging
 * out, saving an address and loading the stored user. loadUser reads the saved user, aligns the
 * session's selected address with that user's saved addresses, then refreshes the user through
 * updateUser2 and reports the result through onResult.
 */
package app.address4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import address.domain.FendeLiaUseCase
import address.domain.SaveUserAddress
import address.domain.SelectAddress
import address.domain.SessionAddressFactory
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import app.domain.session.UserUpdateUseCase2
import app.fetch.FetchState
import app.util.SafeRunner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.logout.LogoutHelper

class AccountViewModel(
    private val updateUserUseCase: UserUpdateUseCase2,
    private val fendeLiaUseCase: FendeLiaUseCase,
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val replaceSavedAddressUseCase: SaveUserAddress,
    private val setSelectedAddressUseCase: SelectAddress,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val logoutUseCase: LogoutUseCase,

    ) : ViewModel() {

    /**
     * Both steps go through SafeRunner, LogoutHelper first, then logoutUseCase with an empty
     * completion callback.
     */
    fun logout() = viewModelScope.launch {
        SafeRunner.runSuspendLogged { LogoutHelper.logOut() }
        SafeRunner.runLogged {
            logoutUseCase.logout(viewModelScope) { }
        }
    }

    private fun runFendeLia(){
        fendeLiaUseCase.launchAddressFlow(viewModelScope, null) {

        }
    }


    /**
     * Picks the saved address whose addressType matches the session's current selection. Example:
     * selection of type X and saved types Y and X selects the X entry. It returns unchanged when
     * nothing is selected, savedAddresses is null or no type matches.
     */
    private fun syncSelectedAddress(user: UserDTO) = viewModelScope.launch {
        val selected = getAddressSessionUseCase.createSession()
            .selectedAddress
            .first()

        val type = selected?.addressType ?: return@launch

        val match = user.savedAddresses
            ?.firstOrNull { it.addressType == type }
            ?: return@launch

        setSelectedAddressUseCase.selectAddress(match)
    }

    fun checkSignedIn(callback: (Boolean) -> Unit): Job {
        // The check runs on Dispatchers.Default, and the callback is always invoked on Main.
        return viewModelScope.launch(Dispatchers.Default) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                callback(isSignedIn)
            }
        }
    }

    fun saveAddress(userId: String, address: AddressDTO?) = viewModelScope.launch {
        replaceSavedAddressUseCase.saveUserAddress(userId, address)
    }


    fun loadUser(onResult: (Boolean, Any?) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            // Without a saved user, onResult is never called.
            val user = getSavedUserUseCase() ?: return@launch
            // Sync selected address
            withContext(Dispatchers.Main) {
                // syncSelectedAddress launches its own coroutine, so the update below does not
                // wait for the sync.
                syncSelectedAddress(user)
            }
            updateUserUseCase.updateUser2(
                scope = viewModelScope,
                user = user
            ) { state ->
                if (state !is FetchState.Loading) {
                    // Every non-Loading state restarts the address flow, Fetched and Error alike.
                    runFendeLia()
                }
                // Only Fetched and Error reach onResult.
                if (state is FetchState.Fetched) {
                    onResult(true, null)
                } else if (state is FetchState.Error) {
                    onResult(false, state.error)
                    FirebaseCrashlytics.getInstance().recordException(Throwable((state.error as ErrorResponseDTO).toString()))
                }
            }
        }

    }

}
