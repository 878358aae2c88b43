/*
 * Applies the outcome of an add-to-saved-list request to local saved state and reports it through
 * onResult. An HTTP success marks each key in payload.productsToAdd as true in the repository's
 * saved-items map, while an HTTP error or a transport failure sets the product's savedList flag to
 * false. Every outcome also sends a millisecond timestamp on savedItemsUpdateChannel from a
 * launched IO coroutine. That coroutine is not awaited, so its timing relative to onResult is not
 * fixed.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.ProductUserSpecificDTO
import com.galvevo.food.core.datamodel.dto.savelist.AddProductToSaveListDTO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddProductToSaveListCallback(
    val payload: AddProductToSaveListDTO,
    val onResult: (Void?, ErrorResponseDTO?) -> Unit,
    val product: ProductDTO,
    val repository: GroceryRepository
): Callback<Void> {
    /**
     * The update signal below goes out on every HTTP response, after the saved state is updated.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // Indexed assignment writes into the map that getSavedItems returns, so that map is
            // changed in place, and a key already present is set to true again.
            payload.productsToAdd.forEach { catalogueKey ->
                repository.getSavedItems()[catalogueKey] = true
            }
            onResult(response.body(), null)
        } else {
            // This line changes only an existing userSpecific; unlike onFailure, it creates none
            // when it is null.
            product.userSpecific?.savedList = false
            val exception = ErrorResponseDTO(response, "Error saving product to list: ${product.catalogueKey}")
            FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
            onResult(null, exception)
        }
        // Notify listeners that the saved items changed
        CoroutineScope(Dispatchers.IO).launch(block = {
            repository.savedItemsUpdateChannel.send(System.currentTimeMillis())
        })
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        if (product.userSpecific == null) {
            product.userSpecific = ProductUserSpecificDTO(savedList = false)
        } else {
            product.userSpecific?.savedList = false
        }
        // Notify listeners that the saved items changed
        CoroutineScope(Dispatchers.IO).launch(block = {
            repository.savedItemsUpdateChannel.send(System.currentTimeMillis())
        })
        val exception = ErrorResponseDTO(t, "Error saving product to list: ${product.catalogueKey}")
        FirebaseCrashlytics.getInstance().recordException(Throwable(exception.toString()))
        onResult(null, exception)
    }
}
