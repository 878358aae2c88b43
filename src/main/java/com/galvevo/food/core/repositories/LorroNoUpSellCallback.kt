/*
 * Passes the result of a request for a cart's upsell product suggestions to the caller's
 * onComplete(products, error) lambda, with no repository involved. Each failure is recorded in
 * Crashlytics first. The transport-failure message includes the cart uuid, but the HTTP-error
 * message does not.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoUpSellCallback(
    private val onComplete: (productsDto: ProductsResponseDTO?, errorDto: ErrorResponseDTO?) -> Unit,
    private val uuid: String
): Callback<ProductsResponseDTO> {
    override fun onFailure(call: Call<ProductsResponseDTO?>, t: Throwable) {
        val errorDto = ErrorResponseDTO("Error fetching your cart up sell suggestions",
            "We can't find your cart up sell right now. " +
                    "Please try again. " + "(" + uuid + ")",
            t
        )

        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

        onComplete.invoke(null, errorDto)

    }

    override fun onResponse(
        call: Call<ProductsResponseDTO?>, response: Response<ProductsResponseDTO?>
    ) {
        if (response.isSuccessful) {
            // Any 2xx is forwarded, so an empty body arrives as (null, null).
            onComplete.invoke(response.body(), null)
        } else {
            // This title differs from the one in onFailure, so the two kinds of failure can be
            // told apart in Crashlytics.
            val errorDto = ErrorResponseDTO(response, "Error fetching upsell data")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            onComplete.invoke(null, errorDto)
        }
    }
}
