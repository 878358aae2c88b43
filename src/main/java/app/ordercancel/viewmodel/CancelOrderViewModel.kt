/*
 * Drives a cancel-order screen through one CancelOrderUIState held in a StateFlow, replacing it
 * with copy() on each change. The setters store the order id, reason key and comment, and
 * cancelOrder reads them from the current state, so they must be set first. Both use cases run on
 * viewModelScope, and their FetchState updates are mapped onto separate loading and error fields
 * for reasons and for cancelling.
 */
package app.ordercancel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model2.TaskRunner
import app.fetch.FetchState
import app.ordercancel.uistate.CancelOrderUIState
import app.orders.CancelOrderUseCase
import app.orders.GroceryOrderFetcher
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryCancellationReasonsDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.ResponseBody

class CancelOrderViewModel(
    private val fetchOrderCancellationReasonsUseCase: GroceryOrderFetcher,
    private val cancelOrderUseCase: CancelOrderUseCase
) : ViewModel() {

    /**
     * Only this class writes it; observers read it through the read-only state below.
     */
    private val mutableState = MutableStateFlow(CancelOrderUIState())

    val state: StateFlow<CancelOrderUIState> = mutableState.asStateFlow()

    /**
     * This method fetches the cancellation reasons for the order.
     */
    fun fetchReasons(): Job {
        return fetchOrderCancellationReasonsUseCase.fetchOrders(viewModelScope) { onReasonsResult(it) }
    }

    /**
     * This method is called to cancel the order.
     * Uses the information contained in the CancelOrderUIState
     */
    fun cancelOrder(): Job {
        // A null comment is sent as an empty string, while the reason key is sent as stored, which
        // is the state's default if selectReason was never called.
        val data = GroceryOrderCancellationRequestDTO(
            mutableState.value.selectedReasonKey,
            mutableState.value.comment ?: ""
        )

        return cancelOrderUseCase.execute(viewModelScope, mutableState.value.orderId, data) {
            onCancelResult(it)
        }
    }

    private fun onReasonsResult(resource: FetchState) {
        // Loading empties the reason list and clears both errors, so a refetch hides stale data;
        // states other than these three are ignored.
        when (resource) {
            is FetchState.Loading -> mutableState.value =
                mutableState.value.copy(
                    reasons = listOf(),
                    isLoadingForData = true,
                    loadingError = null,
                    cancelError = null
                )
            is FetchState.Error -> mutableState.value = mutableState.value.copy(
                isLoadingForData = false,
                loadingError = resource.error as ErrorResponseDTO?
            )
            is FetchState.Fetched -> {
                // distinctBy keeps the first reason for each key, so keys a, b, a give a list of a
                // then b.
                mutableState.value = mutableState.value.copy(
                    reasons = (resource.result as Iterable<GroceryCancellationReasonsDTO>).distinctBy { it.key },
                    isLoadingForData = false
                )
            }
            else -> {}
        }
    }

    //region Data Manipulation Functions
    fun selectReason(selectedReasonKey: String) {
        mutableState.value = mutableState.value.copy(selectedReasonKey = selectedReasonKey)
    }

    /**
     * This function syncs the comment text.
     */
    fun updateComment(comment: String) {
        mutableState.value = mutableState.value.copy(comment = comment)
    }

    fun setOrderId(orderId: Int) {
        mutableState.value = mutableState.value.copy(orderId = orderId)
    }
    //endregion

    private fun onCancelResult(resource: FetchState) {
        // An Error leaves cancelSuccess as it was, and a new Loading clears the previous
        // cancelError.
        when (resource) {
            is FetchState.Loading -> mutableState.value =
                mutableState.value.copy(isLoadingForCancel = true, cancelError = null)
            is FetchState.Error -> mutableState.value =
                mutableState.value.copy(isLoadingForCancel = false, cancelError = resource.error as ErrorResponseDTO?)
            is FetchState.Fetched -> {
                // Success is published before the order is cached, so the screen sees it whether
                // or not caching later works.
                mutableState.value = mutableState.value.copy(cancelSuccess = true, isLoadingForCancel = false)
                TaskRunner.execute { cacheOrder(resource) }
            }
            else -> {}
        }
    }

    private fun cacheOrder(resource: FetchState.Fetched) {
        val responseBody = resource.result as ResponseBody
        // The body is read once as a string and parsed as JSON into GroceryOrderDTO; an OkHttp
        // body can be consumed only once.
        val orderDTO = Gson().fromJson(responseBody.string(), GroceryOrderDTO::class.java)
        GroceryOrderRepository.getInstance().saveOrder(orderDTO)
    }
}
