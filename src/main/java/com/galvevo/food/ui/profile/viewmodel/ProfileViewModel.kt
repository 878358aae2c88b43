/*
 * Backs a profile screen by checking sign-in on the IO dispatcher and publishing the results to
 * LiveData on the main thread. loadProfile uses the sign-in result to show either the signed-out
 * view or the signed-in button, and when signed in fills name and email from the saved user.
 * checkSignedIn returns the same check through a callback. logout clears SessionManager through
 * GlobalEventBus, then hands logoutUseCase the viewModelScope. All work runs in viewModelScope, so
 * it is cancelled when the ViewModel is cleared.
 */
package com.galvevo.food.ui.profile.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SessionManager
import events.GlobalEventBus
import app.util2.AddressTypeChecker

class ProfileViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val logoutUseCase: LogoutUseCase
) : ViewModel() {

    // LiveData для отображения состояния
    private val nameLiveData = MutableLiveData("")
    private val emailLiveData = MutableLiveData("")
    /**
     * Both visibilities start as GONE, so neither the signed-out view nor the button shows until
     * loadProfile finishes its check.
     */
    private val visibilityLiveData = MutableLiveData(View.GONE)
    private val buttonVisibilityLiveData = MutableLiveData(View.GONE)

    val getVisibilityLiveData: MutableLiveData<Int>
        get() = visibilityLiveData

    val getButtonVisibilityLiveData: MutableLiveData<Int>
        get() = buttonVisibilityLiveData

    val getEmailLiveData: MutableLiveData<String>
        get() = emailLiveData

    val getNameLiveData: MutableLiveData<String>
        get() = nameLiveData

    // Проверка авторизации без блокировки главного потока
    fun checkSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn = isSignedInUseCase()
        // LiveData.value may only be set on the main thread, so results are switched to Main
        // instead of being set from IO.
        withContext(Dispatchers.Main) {
            callback(isSignedIn)
        }
    }

    // Загрузка профиля с корутинами на Dispatchers.IO
    fun loadProfile() = viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn = isSignedInUseCase()
        if (!isSignedIn) {
            withContext(Dispatchers.Main) {
                // The two flags are always set as opposite pairs, so exactly one of the two views
                // is visible after loading.
                visibilityLiveData.value = View.VISIBLE
                buttonVisibilityLiveData.value = View.GONE
            }
        } else {
            withContext(Dispatchers.Main) {
                visibilityLiveData.value = View.GONE
                buttonVisibilityLiveData.value = View.VISIBLE
            }
            val userInfo = getSavedUserUseCase()
            // If no saved user is returned, name and email keep their previous values, which are
            // empty strings on first load.
            userInfo?.let { user ->
                withContext(Dispatchers.Main) {
                    nameLiveData.value = AddressTypeChecker.getFullName(user)
                    // A null profile sets the email to null rather than leaving the old value.
                    emailLiveData.value = user.profile?.email
                }
            }
        }
    }

    // Логаут с корутинами
    fun logout() = viewModelScope.launch {
        GlobalEventBus.executeSuspend{ SessionManager.clear()}
        GlobalEventBus.execute {
            // The use case receives viewModelScope, so its work is tied to this ViewModel's
            // lifetime.
            logoutUseCase.logout(viewModelScope) {

            }
        }
    }
}
