/*
 * Asks the backend to open a courier chat for an order and reports failures, with nothing
 * published to observers on success. The saved user is read inside viewModelScope, but the network
 * result arrives later through a Retrofit callback. Both error paths, a transport failure and a
 * non-2xx response, send the same "init-courier-chat" tag to analytics and Crashlytics.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics7.AnalyticsTracker
import app.domain.session.GetSavedUserUseCase
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourierChatViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {

    private var chatLiveData = MutableLiveData<Any?>(null)
    private var errorLiveData = MutableLiveData<Any?>(null)
    private var countLiveData = MutableLiveData(0)

    fun initCourierChat(orderId: Int) {
        viewModelScope.launch {
            val service = ApiClientFactory.apiInterface
            val user = getSavedUserUseCase.invoke()
            // With no saved user the call still goes out with id 0. Enqueue returns at once, so
            // the coroutine does not wait for the callback.
            service.initChat(user?.id ?: 0, orderId).enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    val ex = ErrorResponseDTO(t, "init-courier-chat call failed")
                    AnalyticsTracker.trackDriverChatError(ex.error, "init-courier-chat")
                    // Crashlytics gets a new Throwable that wraps the DTO's string form, so the
                    // recorded stack trace points here rather than at the original error.
                    FirebaseCrashlytics.getInstance().recordException(Throwable(ex.toString()))
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // isSuccessful is true only for 2xx codes, and a Void body needs no further
                    // handling.
                    if (!response.isSuccessful) {
                        val ex = ErrorResponseDTO(response, "init-courier-chat call failed")
                        AnalyticsTracker.trackDriverChatError(ex.error, "init-courier-chat")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(ex.toString()))
                    }
                }
            })
        }
    }
}
