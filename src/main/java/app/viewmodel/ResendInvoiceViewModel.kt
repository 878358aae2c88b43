/*
 * Loads a single restaurant order by id and resends an invoice through the API client.
 * loadOrderById reads the repository's first emission on IO and hands it back on the main thread.
 * resendInvoice2 enqueues an asynchronous Retrofit call, and ResendInvoiceCallback turns the
 * outcome into a single success or error callback. The two operations do not depend on each other.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.ApiClientFactory
import com.galvevo.domain.model.order.invoice.ResendInvoiceDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

/**
 * ViewModel for resending invoices
 */
class ResendInvoiceViewModel() : ViewModel() {

    /**
     * Maps Retrofit outcomes to two lambdas. Only a successful (2xx) response calls onSuccess. A
     * transport failure is wrapped with the throwable as its cause, and a 404, for example,
     * produces "Resend Invoice failed with HTTP 404."
     */
    class ResendInvoiceCallback(
        private val onSuccess: () -> Unit, private val onError: (error: Exception) -> Unit
    ) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onError.invoke(Exception("Resend Invoice failed.", t))
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                onSuccess.invoke()
            } else {
                onError.invoke(Exception("Resend Invoice failed with HTTP ${response.code()}."))
            }
        }
    }

    fun loadOrderById(
        orderId: Int, onResult: (order: RestaurantOrderDTO?) -> Unit
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {

            // Load repo
            val repo = RestaurantOrdersRepository.instance

            // Load order by id
            val flow = repo.getOrderById(orderId)

            // Await first
            val result = flow.first()

            // Switch to main context
            withContext(Dispatchers.Main) {
                // The first emission is passed on unchanged, so a null order reaches the callback
                // as is.
                onResult.invoke(result)
            }
        }
    }

    fun resendInvoice2(
        orderId: Int,
        resendInvoiceDTO: ResendInvoiceDTO,
        onSuccess: () -> Unit,
        onError: (error: Exception) -> Unit
    ) {
        // Load API client
        val apiClient = ApiClientFactory.apiInterface

        // Take orderId + dto from args and call api
        apiClient.resendInvoice(orderId, resendInvoiceDTO).enqueue(
            ResendInvoiceCallback(onSuccess, onError)
        )
    }
}
