package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetCatalogueItem internal constructor(
    private val onResult: (ProductDTO?, ErrorResponseDTO?) -> Unit,
    private val catalogueKey: String
) : Callback<ProductDTO> {

    override fun onResponse(call: Call<ProductDTO>, response: Response<ProductDTO>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
            return
        }
        val errorResponse = ErrorResponseDTO(response, "Error getting catalogue item: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<ProductDTO>, t: Throwable) {
        val errorResponse = ErrorResponseDTO(t, "Error getting catalogue item: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }
}
