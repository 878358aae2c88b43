/*
 * Handles the Retrofit result of the aisle layout product request and reports it through onResult.
 * Only a successful response that also has a body counts as success. Any other outcome, HTTP error
 * or transport failure alike, is recorded to Crashlytics, reported through trackGrocerySearch, and
 * passed on as null with the error.
 */
package com.galvevo.food.core.repositories

import app.analytics7.GroceryAnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetProductsForLayoutCallback internal constructor(
    private val onResult: (ProductsResponseDTO?, ErrorResponseDTO?) -> Unit
) : Callback<ProductsResponseDTO> {
    override fun onResponse(
        call: Call<ProductsResponseDTO>,
        response: Response<ProductsResponseDTO>
    ) {
        // A successful response with no body falls through to the error path, so the caller never
        // receives (null, null).
        if (response.isSuccessful && response.body() != null) {
            onResult(response.body(), null)
            return
        }

        val error = ErrorResponseDTO(response, "Error fetching aisle layout")
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        GroceryAnalyticsTracker.instance.trackGrocerySearch(error)
        onResult(null, error)
    }

    override fun onFailure(call: Call<ProductsResponseDTO>, t: Throwable) {
        val error = ErrorResponseDTO(t, "Error fetching aisle layout")
        FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        GroceryAnalyticsTracker.instance.trackGrocerySearch(error)
        onResult(null, error)
    }
}
