package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.CatalogueKeysDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryFetchBuyAgain internal constructor(
    private val onResult: (CatalogueKeysDTO?, ErrorResponseDTO?) -> Unit
) : Callback<CatalogueKeysDTO> {

    override fun onResponse(call: Call<CatalogueKeysDTO>, response: Response<CatalogueKeysDTO>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
            return
        }
        val errorResponse = ErrorResponseDTO(response, "Error fetching buy again products")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<CatalogueKeysDTO>, t: Throwable) {
        val errorResponse = ErrorResponseDTO(t, "Error fetching buy again products")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }
}
