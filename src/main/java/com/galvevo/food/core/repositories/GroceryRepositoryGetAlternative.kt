package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetAlternative internal constructor(
    private val onResult: (ArrayList<ProductDTO>?, ErrorResponseDTO?) -> Unit,
    private val catalogueKey: String
) : Callback<ArrayList<ProductDTO>> {

    override fun onResponse(call: Call<ArrayList<ProductDTO>>, response: Response<ArrayList<ProductDTO>>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
            return
        }
        val errorResponse = ErrorResponseDTO(response, "Error getting alternatives for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<ArrayList<ProductDTO>>, t: Throwable) {
        val errorResponse = ErrorResponseDTO(t, "Error getting alternatives for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }
}
