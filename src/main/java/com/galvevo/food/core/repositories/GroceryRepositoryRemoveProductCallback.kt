/*
 * Finishes a request that removes products from the saved list, keeping local saved state in step
 * with the server's answer. On success, every catalogue key in the payload is marked false in the
 * repository's saved items map. On failure, the single product is put back as saved, which undoes
 * an earlier change the caller may have made. Every outcome sends a change signal on
 * savedItemsUpdateChannel, and an error is also recorded to Crashlytics before onResult gets it.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.savelist.RemoveProductFromSaveListDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroceryRepositoryRemoveProductCallback internal constructor(
    private val payload: RemoveProductFromSaveListDTO,
    private val onResult: (Void?, ErrorResponseDTO?) -> Unit,
    private val product: ProductDTO,
    private val repository: GroceryRepository
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // The removal failed, so the product is still on the saved list
        product.userSpecific?.savedList = true
        notifySavedItemsChanged()
        val errorResponse =
            ErrorResponseDTO(t, "Error saving product to list: ${product.catalogueKey}")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // Success updates the shared map by key for the whole payload, but leaves
            // product.userSpecific untouched.
            payload.productsToRemove.forEach { catalogueKey ->
                repository.getSavedItems()[catalogueKey] = false
            }
            notifySavedItemsChanged()
            onResult(response.body(), null)
            return
        }

        // An HTTP error rolls back the same way as a transport failure: the product is marked
        // saved again and listeners are told.
        product.userSpecific?.savedList = true
        notifySavedItemsChanged()
        val errorResponse =
            ErrorResponseDTO(response, "Error saving product to list: ${product.catalogueKey}")
        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
        onResult(null, errorResponse)
    }

    /**
     * Sends the current time in milliseconds as a change signal, so listeners learn only that the
     * saved items changed, not which ones.
     */
    private fun notifySavedItemsChanged() {
        // Each call launches in a new scope on the IO dispatcher, so a send that suspends does not
        // hold up the Retrofit callback, and signals from calls close together may arrive in
        // either order.
        CoroutineScope(Dispatchers.IO).launch {
            repository.savedItemsUpdateChannel.send(System.currentTimeMillis())
        }
    }
}
