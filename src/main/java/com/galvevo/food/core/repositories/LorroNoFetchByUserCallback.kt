/*
 * Passes the result of fetching the user's cart to the caller's onComplete(cart, error) lambda
 * without changing any shared state. A transport failure gives an error with a fixed message that
 * wraps t. A non-2xx gives an error built from the response. Both are recorded in Crashlytics
 * before the caller hears of them.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoFetchByUserCallback(
    private val onComplete: (cartDto: LorroNoResponseDTO?, errorDto: ErrorResponseDTO?) -> Unit
): Callback<LorroNoResponseDTO> {
    override fun onFailure(call: Call<LorroNoResponseDTO?>, t: Throwable) {
        val errorDto = ErrorResponseDTO("Error fetching your cart",
            "We can't find you cart right now. " +
                    "Please try again.",
            t
        )

        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

        onComplete.invoke(null, errorDto)
    }

    override fun onResponse(
        call: Call<LorroNoResponseDTO?>,
        response: Response<LorroNoResponseDTO?>
    ) {
        if (response.isSuccessful) {
            // Unlike the checkout and create callbacks, a 2xx with no body is passed on as (null,
            // null).
            onComplete.invoke(response.body(), null)
        } else {
            val errorDto = ErrorResponseDTO(response, "Error fetching your cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            onComplete.invoke(null, errorDto)
        }
    }
}
