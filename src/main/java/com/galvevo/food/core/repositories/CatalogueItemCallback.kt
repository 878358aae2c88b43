/*
 * Wraps a Retrofit call for a single product into onResult, called once per outcome. On success it
 * receives the possibly null body. On an HTTP error or a transport failure it receives an
 * ErrorResponseDTO naming catalogueKey, after that error has been logged to Crashlytics.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CatalogueItemCallback(
    val onResult: (ProductDTO?, ErrorResponseDTO?) -> Unit,
    val catalogueKey: String
): Callback<ProductDTO> {

    override fun onResponse(call: Call<ProductDTO>, response: Response<ProductDTO>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
        } else {
            // The key goes into the message so that logged errors can be traced back to the
            // product requested.
            val exception = ErrorResponseDTO(response, "Error getting product catalogue: $catalogueKey")
            FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
            onResult(null, exception)
        }
    }

    override fun onFailure(call: Call<ProductDTO>, t: Throwable) {
        val exception = ErrorResponseDTO(t, "Error getting product catalogue: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
        onResult(null, exception)
    }
}
