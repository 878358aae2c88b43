/*
 * Handles the result of a cart checkout request and passes it to the caller's onComplete(order,
 * error) lambda, with exactly one of the two arguments non-null. On success the order is saved to
 * GroceryOrderRepository before the caller is told. Only after that does the cart repository
 * update its last active cart address.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoCheckoutCallback(
    private val onComplete: (orderDto: GroceryOrderDTO?, errorDto: ErrorResponseDTO?) -> Unit,
    private val repository: LorroNoRepository
): Callback<GroceryOrderDTO> {
    override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
        val errorDto = ErrorResponseDTO("Error checking out your cart",
            "We can't checkout your cart right now. " +
                    "Please try again",
            t
        )

        // The error text is wrapped in a new Throwable, so the stack trace Crashlytics records
        // points here, not at t.
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

        onComplete.invoke(null, errorDto)
    }

    override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
        // A 2xx with no body takes the error branch, so onComplete never receives (null, null).
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let {
                GroceryOrderRepository.getInstance().saveOrder(it)
                onComplete.invoke(it, null)
                repository.updateLastActiveCartAddress()
            }
        } else {
            val errorDto = ErrorResponseDTO(response, "Error checking out your cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            onComplete.invoke(null, errorDto)
        }
    }
}
