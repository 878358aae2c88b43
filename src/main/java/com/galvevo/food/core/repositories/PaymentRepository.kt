/*
 * Fetches the available payment methods and a user's saved cards from the API, and reports each
 * result through a callback supplied by the caller. getPaymentMethods enqueues a Retrofit call
 * directly. getSavedCards first looks up the saved user on an IO coroutine, then enqueues the card
 * request with that user's id. For saved cards, the result is also published to two LiveData
 * fields and, when an order id is given, sent to analytics. Failures of both calls are recorded to
 * Crashlytics before the callback receives the error. The companion holds one shared instance, so
 * observers of that instance see the LiveData written by any caller.
 */
package com.galvevo.food.core.repositories

import androidx.lifecycle.MutableLiveData
import app.analytics7.AnalyticsTracker
import app.di6.AppServices
import app.di8.ServiceLocator
import app.domain.session.GetSavedUserUseCase
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.order.PaymentDTO
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentRepository {

    /**
     * Resolved when the repository is constructed, which for the companion instance is its first
     * use, so MrDApp.instance must already be set by then.
     */
    private val diEntryPoint: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)


    private val getSavedUserUseCase: GetSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()

    /**
     * Holds the latest card list and is set to null on any failure. A successful response whose
     * body or items are missing also leaves it null.
     */
    val savedCards = MutableLiveData<List<SavedCardDTO>?>()
    /**
     * Only the failure paths write this field, so a later success leaves any earlier error in
     * place.
     */
    val savedCardsError: MutableLiveData<ErrorResponseDTO?> = MutableLiveData()


    fun getPaymentMethods(onResult: (List<PaymentDTO.PaymentMethodDTO?>?, ErrorResponseDTO?) -> Unit) {
        ApiClientFactory.apiInterface.getPaymentMethods()
            .enqueue(object : Callback<List<PaymentDTO.PaymentMethodDTO>> {
                override fun onResponse(
                    call: Call<List<PaymentDTO.PaymentMethodDTO>>,
                    response: Response<List<PaymentDTO.PaymentMethodDTO>>
                ) {
                    // A 2xx response with an empty body reaches the callback as a null list paired
                    // with a null error.
                    if (response.isSuccessful) {
                        onResult(response.body(), null)
                    } else {
                        val error = ErrorResponseDTO(response, "Error retrieving payment methods")
                        // The error text is wrapped in a Throwable so that Crashlytics records it
                        // as a non-fatal exception.
                        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                        onResult(null, error)
                    }
                }

                override fun onFailure(
                    call: Call<List<PaymentDTO.PaymentMethodDTO>>,
                    t: Throwable
                ) {
                    val error = ErrorResponseDTO(t, "Error retrieving payment methods")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            })
    }


    fun getSavedCards(
        orderId: Int?,
        orderVertical: String,
        onResult: (List<SavedCardDTO>?, ErrorResponseDTO?) -> Unit
    ) {

        // LiveData.value may only be set on the main thread, so the updates in the callbacks below
        // depend on being delivered there and not on this IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val savedUser = getSavedUserUseCase()
            // With no saved user, the request still goes out, using user id 0.
            val currentUserId = savedUser?.id ?: 0
            ApiClientFactory.apiInterface.fetchSavedCards(currentUserId)
                .enqueue(object : Callback<SavedCardsResponseDTO?> {
                    override fun onFailure(call: Call<SavedCardsResponseDTO?>, t: Throwable) {
                        val error = ErrorResponseDTO(t, "Error retrieving saved cards")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                        savedCards.value = null
                        savedCardsError.value = error
                        onResult(null, error)
                        // Analytics is sent only for a known order. A transport failure reports
                        // zero cards, and its message comes from the throwable.
                        if (orderId != null) {
                            AnalyticsTracker.trackFetchSavedCard(
                                orderId = orderId,
                                responseCode = error.error?.errorCode,
                                cardCount = 0,
                                responseMessage = t.localizedMessage,
                                mainType = orderVertical
                            )
                        }
                    }

                    override fun onResponse(
                        call: Call<SavedCardsResponseDTO?>, response: Response<SavedCardsResponseDTO?>
                    ) {
                        if (response.isSuccessful) {
                            val savedCardsList = response.body()?.items
                            // The callback runs before savedCards is updated here. The failure
                            // paths do the reverse and set the LiveData first.
                            onResult(savedCardsList, null)
                            savedCards.value = savedCardsList

                            if (orderId != null) {
                                AnalyticsTracker.trackFetchSavedCard(
                                    orderId = orderId,
                                    responseCode = response.code().toString(),
                                    cardCount = savedCardsList?.size ?: 0,
                                    responseMessage = response.message(),
                                    mainType = orderVertical
                                )
                            }
                        } else {

                            val error = ErrorResponseDTO(response, "Error retrieving saved cards")
                            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                            savedCards.value = null
                            savedCardsError.value = error
                            onResult(null, error)

                            if (orderId != null) {
                                // Retrofit's body() is null on a non-2xx response, so cardCount
                                // comes out as 0 and the status is reported as text, for example
                                // 404 becomes "404".
                                val savedCardsList = response.body()?.items
                                AnalyticsTracker.trackFetchSavedCard(
                                    orderId = orderId,
                                    responseCode = response.code().toString(),
                                    cardCount = savedCardsList?.size ?: 0,
                                    responseMessage = response.message(),
                                    mainType = orderVertical
                                )
                            }
                        }
                    }
                })

        }
    }


    companion object {
        /**
         * Created eagerly when the companion is first accessed, so every user of instance shares
         * the same LiveData.
         */
        val instance = PaymentRepository()
    }
}
