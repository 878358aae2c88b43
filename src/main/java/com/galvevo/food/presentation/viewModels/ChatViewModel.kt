/*
 * Asks the backend to start a courier chat for an order and reports only failures. startChat sends
 * the call with the saved user's ID and the order ID. InitChatCallback handles the outcome: it
 * logs a network failure or a non-successful response to AnalyticsLogger and records it in
 * Crashlytics.
 */
package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import dh.AnalyticsLogger
import kotlinx.coroutines.launch
import config.ServiceUrlHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatViewModel(private val savedUserUseCase: GetSavedUserUseCase) : ViewModel() {
    private val selectedChat = MutableLiveData<Any?>(null)
    private val chatSession = MutableLiveData<Any?>(null)
    private val unreadCount = MutableLiveData(0)

    private class InitChatCallback : Callback<Void?> {

        // A successful response is ignored. Both failure paths wrap the cause in ErrorResponseDTO
        // and report it under the "init-courier-chat" tag.
        override fun onFailure(call: Call<Void?>, t: Throwable) {
            val dto = ErrorResponseDTO(t, "init-courier-chat call failed")
            AnalyticsLogger.logError(dto.error, "init-courier-chat")
            FirebaseCrashlytics.getInstance().recordException(Throwable(dto.toString()))
        }

        override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
            if (!response.isSuccessful) {
                val dto2 = ErrorResponseDTO(response, "init-courier-chat call failed")
                AnalyticsLogger.logError(dto2.error, "init-courier-chat")
                FirebaseCrashlytics.getInstance().recordException(Throwable(dto2.toString()))
            }
        }
    }

    fun startChat(orderId: Int) {
        viewModelScope.launch {
            val api = ServiceUrlHolder.apiInterface()
            val user = savedUserUseCase.invoke()
            // When there is no saved user, the ID sent is 0. enqueue runs the request
            // asynchronously, so the coroutine ends before any response arrives.
            api.initChat(
                user?.id ?: 0,
                orderId
            ).enqueue(InitChatCallback())
        }
    }
}
