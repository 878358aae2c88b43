/*
 * Handles the asynchronous Retrofit result for a single product's info and reports it through
 * onResult. A successful response passes its body with no error. An HTTP error or a transport
 * failure builds an ErrorResponseDTO naming catalogueKey, records it to Crashlytics, and passes
 * null with that error.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetProductInfoCallback internal constructor(
    private val onResult: (ProductInfoResponseDTO?, ErrorResponseDTO?) -> Unit,
    private val catalogueKey: String
) : Callback<ProductInfoResponseDTO> {

    override fun onResponse(
        call: Call<ProductInfoResponseDTO>,
        response: Response<ProductInfoResponseDTO>
    ) {
        if (response.isSuccessful) {
            // The body is not checked here, so a successful response without a body reaches the
            // caller as (null, null).
            onResult(response.body(), null)
            return
        }

        val errorResponse =
            ErrorResponseDTO(response, "Error getting info for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<ProductInfoResponseDTO>, t: Throwable) {
        val errorResponse =
            ErrorResponseDTO(t, "Error getting info for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }
}
