/*
 * Turns a Retrofit call for alternative products into one onResult call per outcome. A 2xx
 * response passes the parsed list. An HTTP error or a transport failure passes null and an
 * ErrorResponseDTO naming catalogueId. Each error is recorded to Crashlytics as a Throwable made
 * from the error's text before onResult runs.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AlternativeProductsCallback(
    private val onResult: (ArrayList<ProductDTO>?, ErrorResponseDTO?) -> Unit,
    private val catalogueId: String,
): Callback<ArrayList<ProductDTO>> {

    override fun onResponse(
        call: Call<ArrayList<ProductDTO>>,
        response: Response<ArrayList<ProductDTO>>
    ) {
        if (response.isSuccessful) {
            // A 2xx response can still carry a null body, in which case both arguments reach
            // onResult as null.
            onResult(response.body(), null)
        } else {
            val exception = ErrorResponseDTO(response, "Error fetching alternative products for product: $catalogueId")
            FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
            onResult(null, exception)
        }
    }

    override fun onFailure(call: Call<ArrayList<ProductDTO>>, t: Throwable) {
        val exception = ErrorResponseDTO(t, "Error fetching alternative products for product: $catalogueId")
        FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
        onResult(null, exception)
    }
}
