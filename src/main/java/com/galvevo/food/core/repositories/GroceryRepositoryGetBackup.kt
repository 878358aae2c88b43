package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductBackupResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryGetBackup internal constructor(
    private val onResult: (ProductBackupResponseDTO?, ErrorResponseDTO?) -> Unit,
    private val catalogueKey: String
) : Callback<ProductBackupResponseDTO> {

    override fun onResponse(call: Call<ProductBackupResponseDTO>, response: Response<ProductBackupResponseDTO>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
            return
        }
        val errorResponse = ErrorResponseDTO(response, "Error getting backup for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onFailure(call: Call<ProductBackupResponseDTO>, t: Throwable) {
        val errorResponse = ErrorResponseDTO(t, "Error getting backup for product: $catalogueKey")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }
}
