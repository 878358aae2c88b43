/*
 * Relays a Retrofit call that returns buy-again catalogue keys to onResult. A successful response
 * passes its body. An HTTP error or a transport failure is first logged to Crashlytics and then
 * passed on as an ErrorResponseDTO with a null result.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.CatalogueKeysDTO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyAgainProductKeysCallback(
    val onResult: (CatalogueKeysDTO?, ErrorResponseDTO?) -> Unit
): Callback<CatalogueKeysDTO> {

    override fun onResponse(call: Call<CatalogueKeysDTO>, response: Response<CatalogueKeysDTO>) {
        if (response.isSuccessful) {
            onResult(response.body(), null)
        } else {
            // HTTP errors and transport failures carry the same fixed message text.
            val exception = ErrorResponseDTO(response, "Error applying filters")
            FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
            onResult(null, exception)
        }
    }

    override fun onFailure(call: Call<CatalogueKeysDTO>, t: Throwable) {
        val exception = ErrorResponseDTO(t, "Error applying filters")
        FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
        onResult(null, exception)
    }
}
