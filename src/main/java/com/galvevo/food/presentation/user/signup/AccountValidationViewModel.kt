/*
 * Backs the email step of signup. As the user types, it checks the email format into emailError,
 * then runs a remote check through validateEmailUseCase. That check drives the loading flag and
 * passes either data or an error to the caller. It also reads a stored onboarded flag and keeps
 * two separate skip-sign-in states: one on the user session and one in LiveData.
 */
package com.galvevo.food.presentation.user.signup

import com.galvevo.food.util.forms.FieldValidators
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetUserSessionUseCase
import usecase.ValidateEmailUseCase
import addresssession.GetAddressSessionUseCase
import resource.Resource
import com.galvevo.domain.model.address.AddressDTO

class AccountValidationViewModel(
    getAddressSessionUseCase: GetAddressSessionUseCase,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val preferences: SharedPreferences
) : ViewModel() {

    /**
     * Read once at construction, so later changes to the address session are not seen here.
     */
    val currentAddress: AddressDTO? = getAddressSessionUseCase.getAddressSession().currentAddress.value
    val emailError = MutableLiveData(false)
    val skipSignIn: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading = MutableLiveData(false)

    fun onEmailTextChanged(s: CharSequence, start: Int, before: Int, count: Int){
        // Re-checks the whole text on every change and posts true when FieldValidators judges it
        // invalid.
        emailError.postValue(FieldValidators.isInvalidEmail(s.toString()))
    }

    fun validateEmail(email: String, onResult: (Any?, Any?) -> Unit){
        // Each attempt first clears the session's skippedSignIn flag, so a validation counts as
        // not skipping sign-in.
        markSkippedSignIn(false)
        validateEmailUseCase.validate(viewModelScope, email){ resource ->
            if(resource is Resource.Loading){
                loading.postValue(true)
            }else if(resource is Resource.ResourceSuccess<*>){
                loading.postValue(false)
                // onResult gets (data, null) on success or (null, error) on failure; a Loading
                // result only sets the loading flag.
                onResult(resource.data, null)
            }else if(resource is Resource.Failure){
                loading.postValue(false)
                onResult(null, resource.error)
            }
        }
    }

    fun isOnboarded(): Boolean{
        // Returns false when the key has never been written.
        return preferences.getBoolean("onboarded", false)
    }

    fun markSkippedSignIn(skip: Boolean) {
        getUserSessionUseCase.getUserSession().skippedSignIn = skip
    }

    fun setSkipSignIn(value: Boolean){
        skipSignIn.postValue(value)
    }
}
