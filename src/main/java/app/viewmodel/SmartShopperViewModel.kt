/*
 * Manages the user's smart shopper number. loadSmartShopperNumbers puts the first saved number
 * into smartShopperNumber. updateSmartShopperNumber submits a number through the use case and
 * routes each FetchState to handleSmartShopperResult. That handler sets visibility to VISIBLE
 * while the update is Loading and to GONE once it finishes, then passes the user or the error to
 * the caller.
 */
package app.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.fetch.FetchState
import app.usecase.SmartShopperUpdateUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmartShopperViewModel(
    private val updateSmartShopperUseCase: SmartShopperUpdateUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {
    /**
     * Starts as GONE and becomes VISIBLE only while an update reports Loading.
     */
    val visibility: MutableLiveData<Int> = MutableLiveData(View.GONE)
    val smartShopperNumber: MutableLiveData<String> = MutableLiveData("")
    /**
     * Becomes true only once a saved number has loaded; nothing in this class resets it.
     */
    var numberSet: Boolean = false

    fun updateSmartShopperNumber(
        number: String,
        onResult: (result: UserDTO?, errMsg: ErrorResponseDTO?) -> Unit
    ): Job {
        // Sends a one-item list holding the given number. Passing viewModelScope ties the use
        // case's work to this ViewModel.
        return updateSmartShopperUseCase.updateSmartShoppers(
            viewModelScope,
            listOf(SmartShopperDTO(number))
        ) { result: FetchState ->
            handleSmartShopperResult(this, onResult, result)
        }
    }

    fun loadSmartShopperNumbers(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.execute()
            if (user != null) {
                val smartShopperNumbers = user.smartShopperNumbers
                // Only the first saved number is used. A missing user, or a null or empty list,
                // leaves smartShopperNumber as "" and numberSet as false.
                if (smartShopperNumbers != null && smartShopperNumbers.isNotEmpty()) {
                    // LiveData.value may only be set on the main thread, so the assignments switch
                    // away from IO first.
                    withContext(Dispatchers.Main) {
                        smartShopperNumber.value = smartShopperNumbers[0].smartshopperNumber
                        numberSet = true
                    }
                }
            }
        }
    }

    /**
     * Since visibility is written through .value, the use case must deliver its FetchState
     * callbacks on the main thread.
     */
    private fun handleSmartShopperResult(
        shopperViewModel: SmartShopperViewModel,
        onResult: (result: UserDTO?, errMsg: ErrorResponseDTO?) -> Unit,
        result: FetchState
    ) {
        if (result is FetchState.Loading) {
            shopperViewModel.visibility.value = View.VISIBLE
        } else if (result is FetchState.Fetched) {
            shopperViewModel.visibility.value = View.GONE

            // The casts require Fetched to carry a UserDTO and Error to carry an ErrorResponseDTO;
            // any other payload throws ClassCastException.
            val userDTO = result.result as UserDTO
            onResult.invoke(userDTO, null)
        } else if (result is FetchState.Error) {
            shopperViewModel.visibility.value = View.GONE

            // Handle error
            val errorResp = result.error as ErrorResponseDTO
            onResult.invoke(null, errorResp)

            // Log err to Crashlytics
            FirebaseCrashlytics.getInstance().recordException(Throwable(errorResp.toString()))
        }
    }
}
