/*
 * Keeps the current user's wallet in an observable holder and calls the wallet endpoints through
 * asynchronous Retrofit requests. refreshWallet looks up the saved user, fetches the wallet,
 * publishes the body to walletLiveData and reports the outcome through a boolean callback.
 * requestPayout posts a refund request and, on success, starts a refresh. Failures are recorded to
 * Crashlytics, and HTTP error replies are also sent to analytics. One shared instance lives in the
 * companion object.
 */
package com.galvevo.food.core.repositories

import app.domain.session.GetSavedUserUseCase
import network.ApiModule
import app.di6.AppServices
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.wallet.WalletDTO
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics7.AnalyticsTracker

class WalletRepository {
    /**
     * Holds the last wallet from a successful response, or null after clear() or when a successful
     * response has no body.
     */
    val walletLiveData = MutableLiveData<WalletDTO?>()

    var isFetchingWallet = false
    /**
     * True from the start of requestPayout until its response or failure is handled; it is reset
     * before the callback runs, so the callback already sees false.
     */
    var isRequestingPayout = false

    // Dependencies are pulled from the Hilt entry point since this repository is not injected
    private val diEntryPoint = EntryPoints.get(MrDApp.instance().applicationContext, AppServices::class.java)
    private val getSavedUserUseCase: GetSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()

    fun clear() {
        walletLiveData.value = null
    }

    /**
     * The saved-user lookup runs in a coroutine on the main dispatcher, and the callback fires
     * once, with true only for a 2xx response.
     */
    fun refreshWallet(callback: (success: Boolean) -> Unit){
        CoroutineScope(Dispatchers.Main).launch {
            // Falls back to user id 0 when no user is saved
            val id = (getSavedUserUseCase.execute()?.id ?: 0)
            val api = ApiModule.apiService.get()
            val call = api.getWalletRefunds(id)
            call.enqueue(object : Callback<WalletDTO> {
                override fun onResponse(call: Call<WalletDTO>, response: Response<WalletDTO>) {
                    if(response.isSuccessful) {
                        // Assigning value rather than posting it notifies observers at once and
                        // must happen on the main thread, which is where Retrofit's default
                        // Android executor delivers callbacks.
                        walletLiveData.value = response.body()
                        if (walletLiveData.value != null){
                            // The balance is stored as a user property only when a body arrived,
                            // while the success event is logged either way with a null error.
                            AnalyticsTracker.setUserProperty("wallet_balance",
                                walletLiveData.value?.balance.toString())
                        }
                        AnalyticsTracker.logWalletResponse(response.body(),
                            response.code(), null)
                        callback(true)
                    } else {
                        // A non-2xx reply is wrapped with a fixed message and sent to Crashlytics
                        // and analytics with its status code, and walletLiveData keeps its
                        // previous value.
                        val error = ErrorResponseDTO(response, "Error retrieving wallet")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                        AnalyticsTracker.logWalletResponse(response.body(), response.code(), error)
                        callback(false)
                    }
                }

                override fun onFailure(call: Call<WalletDTO>, t: Throwable) {
                    // Network and conversion failures carry no status code, so only Crashlytics
                    // gets a record here.
                    val error = ErrorResponseDTO(t, "Error retrieving wallet")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    callback(false)
                }
            })
        }
    }

    /**
     * Uses the user id passed in by the caller, not the saved user that refreshWallet reads.
     */
    fun requestPayout(userId: Int, callback: (success: Boolean) -> Unit){
        isRequestingPayout = true
        val service = ApiModule.apiService.get()
        val call = service.requestRefund(userId)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(!response.isSuccessful) {
                    val error = ErrorResponseDTO(response, "Error requesting wallet payout")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    AnalyticsTracker.logResponse(response.code(), error.toString())
                } else {
                    AnalyticsTracker.logResponse(response.code(), "")
                    // The refresh result is ignored, and the callback below runs without waiting
                    // for it, so walletLiveData may still hold the old balance when the caller is
                    // notified.
                    refreshWallet { success -> }
                }

                isRequestingPayout = false
                callback(response.isSuccessful)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error requesting wallet payout")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                isRequestingPayout = false
                callback(false)
            }
        })
    }

    companion object {
        /**
         * Created when the class first loads, which also resolves the entry point, so
         * MrDApp.instance() must be ready by then.
         */
        val instance = WalletRepository()
    }
}
