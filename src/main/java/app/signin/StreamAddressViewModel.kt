/*
 * Exposes the session's selected address as LiveData, and checks sign-in state on the IO
 * dispatcher before handing the result back on the main thread through a callback.
 */
package app.signin

import address.domain.GetSessionFlow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.session.IsSignedInUseCase

class StreamAddressViewModel(
    streamSelectedAddressUseCase: GetSessionFlow,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    val selectedAddress =
        streamSelectedAddressUseCase.sessionFlow().asLiveData()

    val signedIn = MutableLiveData(true)

    /**
     * The result becomes the callback's receiver. The returned Job can be cancelled, and
     * viewModelScope cancels it when the ViewModel is cleared.
     */
    fun checkSignedIn(onResult: Boolean.() -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                onResult(isSignedIn)
            }
        }
    }
}
