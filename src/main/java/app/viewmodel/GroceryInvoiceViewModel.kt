/*
 * Keeps the grocery order picked from the order repository, derives the invoice header texts from
 * it, and sends invoice resend requests. resendInvoice builds a request for one recipient, queues
 * it without blocking, and reports either the response body or an ErrorResponseDTO through
 * onResult. title, subtitle and amount emit nothing until selectOrder first sets selectedOrder,
 * and a null order turns each of them into an empty string.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.order.invoice.ResendInvoiceDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import app.network2.ApiClientFactory
import retrofit2.Call
import retrofit2.Callback
import okhttp3.ResponseBody
import retrofit2.Response

class GroceryInvoiceViewModel : ViewModel() {

    val selectedOrder = MutableLiveData<GroceryOrderDTO?>()
    val sendStatus = MutableLiveData("")
    val successMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")

    fun resendInvoice(emailAddress: String, orderId: Int, onResult: (result: Any?, errorDTO: ErrorResponseDTO?) -> Unit) {
        // The first constructor argument keeps its default value
        val dto = ResendInvoiceDTO(recipients = arrayOf(emailAddress))
        val repository = ApiClientFactory.apiInterface
        val handler: Call<ResponseBody> = repository.resendInvoice(orderId, dto)
        // The call runs in the background, so resendInvoice returns before onResult is invoked.
        handler.enqueue(object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    // Success is signalled by a null errorDTO, not by the result, because the body
                    // may itself be null.
                    onResult(result, null)
                } else {
                    // Non-2xx replies land here and are reported to the caller but not to
                    // Crashlytics.
                    val errorDTO = ErrorResponseDTO(response, "Unable to resend invoice")
                    onResult(null, errorDTO)
                }
            }

            // Only transport-level failures reach this branch, and the caller is notified before
            // the exception is logged.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                val errorDTO = ErrorResponseDTO(t, "Unable to resend invoice")
                onResult(null, errorDTO)
                val message = "Resend Invoice failed."
                FirebaseCrashlytics.getInstance().recordException(Exception(message, t))
            }
        })
    }

    fun selectOrder(index: Int) {
        // The entry at index replaces the current selection, and a null entry clears the header
        // texts to empty strings.
        selectedOrder.value = GroceryOrderRepository.getInstance().getOrders()[index]?.value
    }

    // Invoice detail header: the selected order's status, its store and its total.
    val title: LiveData<String> by lazy { selectedOrder.map { it?.status.orEmpty() } }

    val subtitle: LiveData<String> by lazy { selectedOrder.map { it?.store?.name.orEmpty() } }

    val amount: LiveData<String> by lazy {
        // The order total is formatted through the orders_details_currency string resource, so the
        // resource's format argument must accept the type of totals.total.
        selectedOrder.map { order ->
            order?.let { MrDApp.getInstance().getString(R.string.orders_details_currency, it.totals.total) }.orEmpty()
        }
    }
}
