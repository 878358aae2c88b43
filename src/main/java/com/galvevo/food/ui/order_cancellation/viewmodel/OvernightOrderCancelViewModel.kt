/*
 * Holds the overnight cancellation screen's state in one StateFlow that each step replaces with a
 * copy. The order id is set first, then the reasons are loaded, then the user's reason and comment
 * are stored. cancelOrder sends a request built from whatever state holds at that moment. On
 * success, the response body is parsed into a GroceryOrderDTO and saved to the grocery repository
 * on a background executor.
 */
package com.galvevo.food.ui.order_cancellation.viewmodel

import executor.BackgroundExecutor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ordercancel.OvernightOrderCancelState

import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository

import com.google.gson.Gson

import resource.Resource
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import okhttp3.ResponseBody

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import app.orders.CancelOrderUseCase
import cancellation.FetchOrderCancellationReasonsUseCase

class OvernightOrderCancelViewModel(
    private val fetchOrderCancellationReasonsUseCase: FetchOrderCancellationReasonsUseCase,
    private val cancelOrderUseCase: CancelOrderUseCase
) :
    ViewModel() {

    /**
     * Each mutator builds a copy from the current value, so collectors of state receive a new
     * immutable snapshot and untouched fields keep their values.
     */
    private val _state = MutableStateFlow(OvernightOrderCancelState())
    val state :StateFlow<OvernightOrderCancelState> = _state.asStateFlow()
    fun selectReason(reasonKey: String) {
        _state.value = _state.value.copy(selectedReasonKey = reasonKey)
    }

    fun updateComment(comment: String) {
        _state.value = _state.value.copy(comment = comment)
    }

    /**
     * Returns the Job so the caller can cancel or wait on the load, while progress arrives through
     * the Resource callback.
     */
    fun fetchCancellationReasons(): Job =
        fetchOrderCancellationReasonsUseCase(viewModelScope) { state ->
            when (state) {
                is Resource.Loading -> {
                    // Loading empties the reason list and clears both error fields, so a retry
                    // starts from a blank screen.
                    _state.value = _state.value.copy(
                        availableReasons = emptyList(),
                        reasonsLoading = true,
                        cancellationErrorResponse = null,
                        orderCancelingErrorResponse = null
                    )
                }
                is Resource.ResourceSuccess -> {
                    // distinctBy keeps the first reason for each key, so keys a, b, a become a, b.
                    _state.value = _state.value.copy(
                        availableReasons = state.data!!.distinctBy { it.key },
                        reasonsLoading = false
                    )
                }

                is Resource.Failure -> {
                    // Failure leaves availableReasons as they were, which is empty if Loading ran
                    // first.
                    _state.value = _state.value.copy(
                        reasonsLoading = false,
                        cancellationErrorResponse = state.error
                    )
                }
            }
        }

    /**
     * Call this before cancelOrder, because cancelOrder reads the order id from state when the
     * request is built.
     */
    fun setOrderId(orderId: Int) {
        _state.value = _state.value.copy(orderId = orderId)
    }

    /**
     * The request reads the reason and comment at call time, and a null comment is sent as an
     * empty string.
     */
    fun cancelOrder(): Job =
        cancelOrderUseCase.execute(
            viewModelScope,
            state.value.orderId,
            GroceryOrderCancellationRequestDTO(state.value.selectedReasonKey, state.value.comment ?: "")
        ) { resource ->
            when (resource) {
                is FetchState.Loading -> {
                    _state.value = _state.value.copy(orderCanceling = true)
                }

                is FetchState.Fetched -> {
                    _state.value = _state.value.copy(isOrderCanceled = true, orderCanceling = false)
                    // Store the updated order returned by the cancellation call
                    BackgroundExecutor.run{
                        // A ResponseBody can be read only once, and string() does I/O, so it runs
                        // here off the main thread.
                        val rawString = (resource.result as ResponseBody).string()
                        val order = Gson().fromJson(rawString, GroceryOrderDTO::class.java)
                        GroceryOrderRepository.getInstance().saveOrder(order)
                    }
                }

                is FetchState.Error -> {
                    // orderCanceling is reset so the screen can offer another attempt alongside
                    // the error.
                    _state.value = _state.value.copy(
                        orderCanceling = false,
                        orderCancelingErrorResponse = resource.error as ErrorResponseDTO?
                    )
                }
                else -> {}
            }
        }
}
