/*
 * Backs a user-editing screen: it reads the saved user, sends profile and password updates, and
 * starts logout. The update methods hand work to use cases running in viewModelScope and turn each
 * Resource result into a (user, error) callback with one side null. Failures are also recorded to
 * Crashlytics. Every public method returns its Job so callers can track or cancel it.
 */
package com.galvevo.food.ui.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.LogoutUseCase
import usecase.UpdatePasswordUseCase
import usecase.UpdateUserUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SessionManager
import resource.Resource
import eventbus.GlobalEventBus

class EditUserViewModel(
    private val updateUserUseCase: UpdateUserUseCase,
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val logoutUseCase: LogoutUseCase,
) : ViewModel() {

    /**
     * Reads on the IO dispatcher and switches to Main before calling onResult, so the callback may
     * touch UI; a saved user whose firstName is null is reported as null.
     */
    fun loadSavedUser(onResult: (UserDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val model = getSavedUser()

            if (model == null || model.firstName == null) {
                withContext(Dispatchers.Main) {
                    onResult(null)
                }
            } else {
                withContext(Dispatchers.Main) {
                    onResult(model)
                }
            }
        }

    fun changePassword(
        password: String,
        onResult: (response: UserDTO?, errorResponse: ErrorResponseDTO?) -> Unit,
    ): Job =
        updatePasswordUseCase.execute(viewModelScope, password) { result ->
            when (result) {
                is Resource.ResourceSuccess<*> -> {
                    // Success data is cast to UserDTO?; any Resource case other than success or
                    // failure leaves onResult uncalled.
                    onResult(result.data as UserDTO?, null)
                }

                is Resource.Failure -> {
                    onResult(null, result.data)
                    // The caller gets the error before it is logged, wrapped as a Throwable
                    // carrying the error's string form.
                    FirebaseCrashlytics.getInstance().recordException(Throwable(result.data.toString()))
                }

                else -> Unit
            }
        }

    fun updateUser(
        user: UserDTO,
        onResult: (response: UserDTO?, errorResponse: ErrorResponseDTO?) -> Unit,
    ): Job =
        updateUserUseCase.execute(viewModelScope, user) { result ->
            when (result) {
                is Resource.ResourceSuccess<*> -> {
                    // Same mapping as changePassword: success yields the user with no error,
                    // failure yields only the error DTO.
                    onResult(result.data as UserDTO?, null)
                }

                is Resource.Failure -> {
                    onResult(null, result.data)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(result.data.toString()))
                }

                else -> Unit
            }
        }

    private suspend fun getSavedUser() = getSavedUserUseCase.execute()

    fun logout(): Job {
        return viewModelScope.launch {
            // Clearing the session is posted before the logout use case runs; the logout
            // completion callback does nothing.
            GlobalEventBus.postSuspend {
                SessionManager.clearSession()
            }
            GlobalEventBus.post {
                logoutUseCase.logout(viewModelScope) {
                    // no-op
                }
            }
        }
    }
}
