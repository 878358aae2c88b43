/*
 * Passes the result of fetching one cart by id to the caller's onComplete(cart, error) lambda and
 * changes no repository state. Network failures and non-2xx responses are recorded in Crashlytics
 * and reported as an error; the network-failure message also carries cartId. Any 2xx response is
 * passed on as it is.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoFetchByIdCallback(
    private val onComplete: (cartDto: LorroNoResponseDTO?, errorDto: ErrorResponseDTO?) -> Unit,
    private val cartId: String
): Callback<LorroNoResponseDTO> {
    override fun onFailure(call: Call<LorroNoResponseDTO?>, t: Throwable) {
        val errorDto = ErrorResponseDTO("Error fetching your cart",
            "We can't find you cart right now. " +
                    "Please try again. " + "(" + cartId + ")",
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
            // There is no null check here, so a 2xx with an empty body reaches onComplete as
            // (null, null).
            onComplete.invoke(response.body(), null)
        } else {
            val errorDto = ErrorResponseDTO(response, "Error fetching your cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            onComplete.invoke(null, errorDto)
        }
    }
}
