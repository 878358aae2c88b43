/*
 * Maps a Retrofit call that fetches a product's backup onto onResult, with exactly one call for
 * each response or failure. A 2xx status passes the body, which may itself be null, with no error.
 * A non-2xx status or a failed call first logs an ErrorResponseDTO mentioning catalogueKey to
 * Crashlytics, then hands it over with a null result.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductBackupResponseDTO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BackupForProductCallback(
    val onResult: (ProductBackupResponseDTO?, ErrorResponseDTO?) -> Unit,
    val catalogueKey: String,
): Callback<ProductBackupResponseDTO> {

    override fun onResponse(
        call: Call<ProductBackupResponseDTO>,
        response: Response<ProductBackupResponseDTO>
    ) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
        } else {
            // The response-based ErrorResponseDTO constructor is used here and the Throwable-based
            // one in onFailure, so the two error paths build their error from different sources.
            val exception = ErrorResponseDTO(response, "Error getting backup for product: ${catalogueKey}")
            FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
            onResult(null, exception)
        }
    }

    override fun onFailure(call: Call<ProductBackupResponseDTO>, t: Throwable) {
        val exception = ErrorResponseDTO(t, "Error getting backup for product: ${catalogueKey}")
        FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
        onResult(null, exception)
    }
}
